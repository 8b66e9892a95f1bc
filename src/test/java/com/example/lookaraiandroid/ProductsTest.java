/*
 * Checks the products tab of MainNavigationBarActivity: the product cards, the dialog a card
 * opens, the social-names dialog shown before joining, and how these behave after a refresh, in
 * English and after recreation. mainScreen, productList and openProduct are shared with
 * PaymentsTest and PracticeTest, so those tests rely on the same order of building, idling and
 * looking up the "display product" fragment. Tests that add products or players through
 * Accounts.write remove them again by writing null, since other tests count rows and players
 * against the same product data.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.ProductsFragment;
import com.example.lookaraiandroid.MainApp.VotesPage.VotesActivity;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    static MainNavigationBarActivity mainScreen() {
        // Idling after setup lets the product list and the user's name arrive before a caller
        // reads them.
        MainNavigationBarActivity main = Robolectric.buildActivity(MainNavigationBarActivity.class).setup().get();
        Accounts.idle();
        return main;
    }

    static RecyclerView productList(MainNavigationBarActivity main) {
        return main.findViewById(R.id.ProductsFragmentRecyclerView);
    }

    /** Taps a product card and returns the dialog it opens. */
    static Dialog openProduct(MainNavigationBarActivity main, String name) {
        // Ui.row finds the card whose name text matches; the click goes to the card background,
        // which opens the dialog.
        Ui.row(productList(main), R.id.RecyclerViewProductNameTextView, name)
                .findViewById(R.id.RecyclerViewProductBackground).performClick();
        Accounts.idle();
        // The dialog belongs to a DialogFragment tagged "display product", so the fragment is
        // looked up by that tag to reach it.
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("display product");
        return fragment.getDialog();
    }

    @Test
    public void productListShowsEachProductWithItsStateAndRefreshes() throws Exception {
        Accounts.signedIn(Accounts.uniqueEmail(), "Jorin");
        MainNavigationBarActivity main = mainScreen();
        RecyclerView list = productList(main);

        assertEquals("Jorin", Ui.text(main, R.id.ProductsFragmentNameTextView));
        // Three products are expected: a free one, a paid one and a closed one.
        assertEquals(3, Ui.rows(list).size());
        View free = Ui.row(list, R.id.RecyclerViewProductNameTextView, "Taart van de week");
        // A free product shows the a109 text in place of a price.
        assertEquals(main.getString(R.string.a109), Ui.text(free, R.id.RecyclerViewProductEntranceFeeTextView));
        assertEquals("10", Ui.text(free, R.id.RecyclerViewProductMaxPlayersTextView));
        assertEquals(View.GONE, free.findViewById(R.id.RecyclerViewProductClosedView).getVisibility());
        View paid = Ui.row(list, R.id.RecyclerViewProductNameTextView, "Koptelefoon");
        // The card shows the euro sign directly followed by the amount, with no space.
        assertEquals("\u20ac2.50", Ui.text(paid, R.id.RecyclerViewProductEntranceFeeTextView));
        assertEquals("Een draadloze koptelefoon.", Ui.text(paid, R.id.RecyclerViewProductDescriptionTextView));
        View closed = Ui.row(list, R.id.RecyclerViewProductNameTextView, "Fietstas");
        assertEquals(View.VISIBLE, closed.findViewById(R.id.RecyclerViewProductClosedView).getVisibility());

        // product6 is a copy of product2 with maxPlayers 1 and already one player, so it is full
        // as soon as it appears.
        Product full = Accounts.read("Products/product2", Product.class);
        full.setMaxPlayers(1);
        full.setProductID("product6");
        full.setProductName("Volle koptelefoon");
        full.getGames().get("game2").setPlayers(java.util.Collections.singletonMap("iemand",
                new Player("iemand", "Iemand", "Anders", false, "", 1, "", "", "Opened", "Volle koptelefoon", "Granted", "0", "")));
        Accounts.write("Products/product6", full);
        SwipeRefreshLayout swipe = main.findViewById(R.id.ProductsFragmentSwipeLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, the same call a swipe gesture would end in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Accounts.idle();
        // After the refresh the fourth card appears and, being full, shows the closed overlay just
        // like a closed product.
        assertEquals(4, Ui.rows(list).size());
        assertEquals(View.VISIBLE, Ui.row(list, R.id.RecyclerViewProductNameTextView, "Volle koptelefoon")
                .findViewById(R.id.RecyclerViewProductClosedView).getVisibility());
        // Writing null removes product6 so later tests still see three products.
        Accounts.write("Products/product6", null);

        BottomNavigationView bar = main.findViewById(R.id.mainBottomNavigationView);
        bar.setSelectedItemId(R.id.settingsFragment);
        Accounts.idle();
        // Fragments are looked up by tag: switching tabs must show settings and hide products, and
        // switching back must show products again.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("settings").isVisible());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("products").isVisible());
        bar.setSelectedItemId(R.id.productsFragment);
        Accounts.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("products").isVisible());

        main.findViewById(R.id.ProductsFragmentVotesButton).performClick();
        assertEquals(VotesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // recreate() destroys and rebuilds the activity; exactly one ProductsFragment must exist
        // afterwards, so restoring must not add a second one beside the saved one.
        MainNavigationBarActivity recreated = Robolectric.buildActivity(MainNavigationBarActivity.class).setup().recreate().get();
        Accounts.idle();
        int productFragments = 0;
        for (Fragment fragment : recreated.getSupportFragmentManager().getFragments()) {
            productFragments += fragment instanceof ProductsFragment ? 1 : 0;
        }
        assertEquals(1, productFragments);
    }

    @Test
    public void productAndSocialNameDialogsComeBackWhenTheScreenIsMadeAgain() {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Rowan");
        ActivityController<MainNavigationBarActivity> screen = Robolectric.buildActivity(MainNavigationBarActivity.class).setup();
        Accounts.idle();
        // Playing a free product opens the social-names dialog on top of the product dialog.
        openProduct(screen.get(), "Taart van de week").findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        Accounts.idle();

        // After recreate both DialogFragments must be back under their tags, with the product
        // dialog filled in again: a75 followed by 0/10.
        screen.recreate();
        Accounts.idle();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        View product = ((DialogFragment) fragments.findFragmentByTag("display product")).getDialog().findViewById(android.R.id.content);
        assertEquals(screen.get().getString(R.string.a75) + ": 0/10", Ui.text(product, R.id.DisplayProductDialogCurrentMaxPlayersTextView));
        View form = ((DialogFragment) fragments.findFragmentByTag("socialmediaDialog")).getDialog().findViewById(android.R.id.content);
        ((EditText) form.findViewById(R.id.SocialMediaDialogInstaNameEditText)).setText("rowan.insta");
        ((EditText) form.findViewById(R.id.SocialMediaDialogFacebookNameEditText)).setText("rowan.fb");
        form.findViewById(R.id.SocialMediaDialogSaveButton).performClick();
        Accounts.idle();
        // Saving writes the names to the user's data record and to the local RealmUser.
        assertEquals("rowan.fb", Accounts.read("Users/UserData/" + uid + "/facebookName", String.class));
        assertEquals("rowan.insta", new HulpFunctions().getRealmUser(uid, screen.get()).getInstagramName());
    }

    @Test
    @Config(qualifiers = "en")
    public void englishCardsShowTheEnglishDescriptionOrElseTheDutchOne() {
        Accounts.signedIn(Accounts.uniqueEmail(), "Elin");
        Product dutchOnly = Accounts.read("Products/product2", Product.class);
        dutchOnly.setProductID("product7");
        dutchOnly.setProductName("Nederlandse koptelefoon");
        // A copy of product2 without an English description, for the fallback case.
        dutchOnly.setProductDescriptionEN(null);
        Accounts.write("Products/product7", dutchOnly);
        RecyclerView list = productList(mainScreen());
        // The original has an English description and shows it; the copy falls back to its Dutch
        // one.
        assertEquals("Wireless headphones.", Ui.text(Ui.row(list, R.id.RecyclerViewProductNameTextView, "Koptelefoon"),
                R.id.RecyclerViewProductDescriptionTextView));
        assertEquals("Een draadloze koptelefoon.", Ui.text(Ui.row(list, R.id.RecyclerViewProductNameTextView, "Nederlandse koptelefoon"),
                R.id.RecyclerViewProductDescriptionTextView));
        Accounts.write("Products/product7", null);
    }

    @Test
    public void productDialogShowsDetailsLinksAndFollowsChanges() {
        Accounts.signedIn(Accounts.uniqueEmail(), "Ardell");
        MainNavigationBarActivity main = mainScreen();

        Dialog paid = openProduct(main, "Koptelefoon");
        // Inside the dialog the fee has a space after the euro sign, unlike on the card.
        assertEquals("\u20ac 2.50", Ui.text(paid.findViewById(android.R.id.content), R.id.DisplayProductDialogEntranceFeeBigTextView));
        View content = paid.findViewById(android.R.id.content);
        assertEquals(main.getString(R.string.a75) + ": 0/20", Ui.text(content, R.id.DisplayProductDialogCurrentMaxPlayersTextView));
        // Two simulated seconds let the countdown write its first text, which begins with a73.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(Ui.text(content, R.id.DisplayProductDialogTimerTextView).startsWith(main.getString(R.string.a73)));

        content.findViewById(R.id.DisplayProductDialogInstagramButton).performClick();
        // Each social button starts an ACTION_VIEW intent carrying the product's address for that
        // service.
        Intent instagram = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("https://instagram.example/geluidbv", instagram.getDataString());
        content.findViewById(R.id.DisplayProductDialogFacebookButton).performClick();
        assertEquals("https://facebook.example/geluidbv", shadowOf(main).getNextStartedActivity().getDataString());
        content.findViewById(R.id.DisplayProductDialogPracticeButton).performClick();
        assertEquals(PracticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Writing a player under game2 must update the open dialog's count to 1/20 without
        // reopening it.
        Accounts.write("Products/product2/games/game2/players/iemand",
                new Player("iemand", "Iemand", "Anders", false, "", 20, "", "", "Opened", "Koptelefoon", "Granted", "0", ""));
        assertEquals(main.getString(R.string.a75) + ": 1/20", Ui.text(content, R.id.DisplayProductDialogCurrentMaxPlayersTextView));
        // With maxPlayers 1 the single player makes the product full, and after the next tick the
        // timer shows a74, as on a closed product.
        Accounts.write("Products/product2/maxPlayers", 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.a74), Ui.text(content, R.id.DisplayProductDialogTimerTextView));
        // Restores maxPlayers and removes the player so the shared product2 data is as it was.
        Accounts.write("Products/product2/maxPlayers", 20);
        Accounts.write("Products/product2/games/game2/players", null);
        content.findViewById(R.id.DisplayProductDialogCloseButton).performClick();
        Accounts.idle();

        View closed = openProduct(main, "Fietstas").findViewById(android.R.id.content);
        // A closed product shows a74 as its timer, a76 as its description and no play button.
        assertEquals(main.getString(R.string.a74), Ui.text(closed, R.id.DisplayProductDialogTimerTextView));
        assertEquals(main.getString(R.string.a76), Ui.text(closed, R.id.DisplayProductDialogDescriptionTextView));
        assertEquals(View.GONE, closed.findViewById(R.id.DisplayProductDialogPlayButton).getVisibility());
    }

    @Test
    public void askToJoinAFreeProductAsksForSocialNamesFirst() {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Quinby");
        MainNavigationBarActivity main = mainScreen();
        View content = openProduct(main, "Taart van de week").findViewById(android.R.id.content);
        assertEquals(main.getString(R.string.a75) + ": 0/10", Ui.text(content, R.id.DisplayProductDialogCurrentMaxPlayersTextView));
        content.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        Accounts.idle();

        DialogFragment socials = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("socialmediaDialog");
        assertNotNull(socials);
        View form = socials.getDialog().findViewById(android.R.id.content);
        // Saving with both fields empty shows the error text and keeps the dialog open.
        form.findViewById(R.id.SocialMediaDialogSaveButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.SocialMediaDialogErrorTextView).getVisibility());
        ((EditText) form.findViewById(R.id.SocialMediaDialogInstaNameEditText)).setText("quinby.insta");
        ((EditText) form.findViewById(R.id.SocialMediaDialogFacebookNameEditText)).setText("quinby.fb");
        form.findViewById(R.id.SocialMediaDialogSaveButton).performClick();
        Accounts.idle();
        // Both names go to the user's data record, and the Facebook name also reaches the local
        // RealmUser.
        assertEquals("quinby.insta", Accounts.read("Users/UserData/" + uid + "/instagramName", String.class));
        assertEquals("quinby.fb", Accounts.read("Users/UserData/" + uid + "/facebookName", String.class));
        assertEquals("quinby.fb", new HulpFunctions().getRealmUser(uid, main).getFacebookName());

        // The second tap, now with names stored, asks to join: a Pending player entry appears both
        // under the product's game and under the user's own Games record, carrying the Instagram
        // name.
        content.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        Accounts.idle();
        Player pending = Accounts.read("Products/product1/games/game1/players/" + uid, Player.class);
        assertEquals("Pending", pending.getPermissionGranted());
        assertEquals("quinby.insta", pending.getInstaName());
        assertEquals("Pending", Accounts.read("Users/UserData/" + uid + "/Games/product1/game1", Player.class).getPermissionGranted());
        // The play button then reads "Controleren..." and the count shows 1/10 without the a75
        // prefix.
        assertEquals("Controleren...", Ui.text(content, R.id.DisplayProductDialogPlayButton));
        assertEquals("1/10", Ui.text(content, R.id.DisplayProductDialogCurrentMaxPlayersTextView));
        // Removes the pending player so product1's count starts at 0 again for the other tests.
        Accounts.write("Products/product1/games/game1/players/" + uid, null);
    }
}
