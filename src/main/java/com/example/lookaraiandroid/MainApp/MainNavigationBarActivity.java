/*
 * Hosts the products and settings screens in one container and switches between them with a bottom
 * navigation bar. It hides one fragment and shows the other rather than replacing it, so both keep
 * their views once added. On creation only the products fragment is added. The settings fragment
 * is added the first time its tab is selected. After the activity is recreated, the fields are
 * re-pointed at the fragments the fragment manager restored by tag. Activity results are forwarded
 * to the products fragment.
 */
package com.example.lookaraiandroid.MainApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.lookaraiandroid.MainApp.ProductPage.ProductsFragment;
import com.example.lookaraiandroid.MainApp.SettingsPage.SettingsFragment.SettingsFragment;
import com.example.lookaraiandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainNavigationBarActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    /**
     * Fresh instance, swapped in setNavigation for the restored fragment when the manager already
     * holds one tagged "products".
     */
    private Fragment productsFragment = new ProductsFragment();
    /**
     * Not added to the container until the settings tab is first selected; swapped for a restored
     * "settings" fragment when one exists.
     */
    private Fragment settingFragment = new SettingsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation_bar);
        wireWidgets();
        setNavigation();

    }

    private void wireWidgets() {
        bottomNavigationView = findViewById(R.id.mainBottomNavigationView);
    }

    private void setNavigation() {

        //set up fragmenten; na het opnieuw maken van de activity staan ze er al
        if (getSupportFragmentManager().findFragmentByTag("products") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, productsFragment, "products")
                    .commit();
        } else {
            // Reusing the restored instances makes navigation and onActivityResult act on the
            // fragments actually in the container, not on the unattached ones from the field
            // initializers.
            productsFragment = getSupportFragmentManager().findFragmentByTag("products");
            if (getSupportFragmentManager().findFragmentByTag("settings") != null) {
                settingFragment = getSupportFragmentManager().findFragmentByTag("settings");
            }
        }

        // The listener is installed only after this line, so marking the products tab as selected
        // here does not call displayFragment.
        bottomNavigationView.setSelectedItemId(R.id.productsFragment);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Fragment selectedFragment;
                String tag;

                switch (item.getItemId()) {
                    case R.id.productsFragment:
                        selectedFragment = productsFragment;
                        tag = "products";
                        break;
                    case R.id.settingsFragment:
                        selectedFragment = settingFragment;
                        tag = "settings";
                        break;

                    default:
                        selectedFragment = productsFragment;
                        tag = "products";
                        break;
                }

                displayFragment(tag, selectedFragment);
                return true;
            }
        });
    }

    private void displayFragment(String tag, Fragment fragment) {

        // A fragment is added under its tag only on its first selection; later selections find it
        // by tag and only toggle its visibility.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, tag).commit();
        }

        replaceFragment(tag, fragment);

    }

    /**
     * Looks up both fragments by tag, so a settings fragment that has never been added is null and
     * is skipped. It hides the other tab's fragment, then shows the requested one, each in its own
     * committed transaction. An unknown tag changes nothing.
     */
    private void replaceFragment(String tag, Fragment fragment) {

        ProductsFragment productsFragment = (ProductsFragment) getSupportFragmentManager().
                findFragmentByTag("products");

        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().
                findFragmentByTag("settings");

        switch (tag) {
            case "products":

                if (settingsFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(settingsFragment).commit();
                }

                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                break;

            case "settings":

                if (productsFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(productsFragment).commit();
                }

                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the products fragment whatever the request code, and no
        // result goes to the settings fragment.
        productsFragment.onActivityResult(requestCode, resultCode, data);

    }
}
