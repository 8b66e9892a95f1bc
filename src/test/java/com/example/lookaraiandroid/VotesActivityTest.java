/*
 * Checks the voting screen opened from the products screen. It sends votes for ticked rows,
 * removes each voted row, and shows an error with no send button once no rows are left.
 * Accounts.signedIn gives the uid the votes are stored under, and Accounts.read reads them back at
 * Products/<product>/votes/<uid>. Ui.rows lays the list out at 1080 by 20000 pixels before
 * counting rows.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.VotesPage.VotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VotesActivityTest {

    @Test
    public void votesAreSentForTheTickedProductsUntilNoneAreLeft() {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Devon");
        MainNavigationBarActivity main = ProductsTest.mainScreen();
        main.findViewById(R.id.ProductsFragmentVotesButton).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        VotesActivity votes = Robolectric.buildActivity(VotesActivity.class, open).setup().get();
        Accounts.idle();
        RecyclerView list = votes.findViewById(R.id.VotesActivityRecyclerView);
        // Two products start out available to vote on, and the error text is hidden.
        assertEquals(2, Ui.rows(list).size());
        assertEquals(View.GONE, votes.findViewById(R.id.VotesActivitySentErrorText).getVisibility());

        // Sending with nothing ticked shows an a148 toast.
        votes.findViewById(R.id.VotesActivitySentButton).performClick();
        assertEquals(votes.getString(R.string.a148), ShadowToast.getTextOfLatestToast());

        Ui.row(list, R.id.RecyclerViewVotesNameTextView, "Spelcomputer")
                .findViewById(R.id.RecyclerViewVotesSelectCheckButton).performClick();
        votes.findViewById(R.id.VotesActivitySentButton).performClick();
        Accounts.idle();
        // Ticking the Spelcomputer row stores the uid as userID under product5, and that row
        // leaves the list. The one left shows a109 as its entrance fee.
        assertEquals(uid, Accounts.read("Products/product5/votes/" + uid + "/userID", String.class));
        assertEquals(1, Ui.rows(list).size());
        assertEquals(votes.getString(R.string.a109), Ui.text(Ui.rows(list).get(0), R.id.RecyclerViewVotesEntranceFeeTextView));

        // Resetting toasts means the next a148 assertion can only pass on a new toast. The send
        // writes nothing for product4.
        ShadowToast.reset();
        votes.findViewById(R.id.VotesActivitySentButton).performClick();
        Accounts.idle();
        assertEquals(votes.getString(R.string.a148), ShadowToast.getTextOfLatestToast());
        assertNull(Accounts.read("Products/product4/votes/" + uid, Object.class));
        assertEquals(1, Ui.rows(list).size());

        Ui.rows(list).get(0).findViewById(R.id.RecyclerViewVotesSelectCheckButton).performClick();
        votes.findViewById(R.id.VotesActivitySentButton).performClick();
        Accounts.idle();
        // Voting on the last row empties the list.
        assertEquals(uid, Accounts.read("Products/product4/votes/" + uid + "/userID", String.class));
        assertEquals(0, Ui.rows(list).size());

        // A fresh screen with nothing left to vote on shows the error text and hides the send
        // button.
        VotesActivity again = Robolectric.buildActivity(VotesActivity.class, open).setup().get();
        Accounts.idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.VotesActivitySentErrorText).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.VotesActivitySentButton).getVisibility());
    }
}
