/*
 * Hosts the app's four tabs, each running its own activity through an intent, with the join tab
 * passing a page address to NavDetailsActivity as the "url" extra. The first tab shown depends on
 * the stored user's conservation priority ID. The options menu offers a logout that clears the
 * stored password and remember-me setting and returns to the login screen.
 */
package org.solberio.beards;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

public class HomeActivity
    extends TabActivity
    implements View.OnClickListener {

    /**
     * These tags name the tab specs and pick the starting tab in setCurrentTabByTag.
     */
    public static final String TAB_CONSERVATION = "conservation";
    public static final String TAB_GROWSHOW = "growshow";
    public static final String TAB_JOIN = "join";
    public static final String TAB_ABOUT = "about";

    public void onCreate(Bundle savedInstanceState) {
        // Do Super.
        super.onCreate(savedInstanceState);

        // Set content view.
        setContentView(R.layout.homeactivity);

        // Get resources.
        Resources res = getResources();

        // Setup tabs.
        TabHost tabHost = getTabHost();
        TabHost.TabSpec tabSpec;
        tabSpec = tabHost.newTabSpec(TAB_CONSERVATION);
        tabSpec.setIndicator(res.getString(R.string.tab_conservation), res.getDrawable(R.drawable.ic_tab_conservation));
        tabSpec.setContent(new Intent(this, ConservationActivity.class));
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec(TAB_GROWSHOW);
        tabSpec.setIndicator(res.getString(R.string.tab_growshow), res.getDrawable(R.drawable.ic_tab_growshow));
        tabSpec.setContent(new Intent(this, GrowShowActivity.class));
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec(TAB_JOIN);
        tabSpec.setIndicator(res.getString(R.string.tab_join), res.getDrawable(R.drawable.ic_tab_join));
        Intent intent = new Intent(this, NavDetailsActivity.class);
        intent.putExtra("url", "http://files2.conservation-org.example/MobileApps/Beards/_media/beardsJoinAndroid.html");
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec(TAB_ABOUT);
        tabSpec.setIndicator(res.getString(R.string.tab_about), res.getDrawable(R.drawable.ic_tab_about));
        tabSpec.setContent(new Intent(this, AboutActivity.class));
        tabHost.addTab(tabSpec);
        // A priority ID from 1 to 5 opens the grow-show tab; any other value opens the
        // conservation tab. Example: 3 gives TAB_GROWSHOW, while 0 or 6 gives TAB_CONSERVATION.
        tabHost.setCurrentTabByTag(((BeardsApp.instance().getBeardsUser().beardsUserConservationPriorityID >= 1) && (BeardsApp.instance().getBeardsUser().beardsUserConservationPriorityID <= 5)) ? TAB_GROWSHOW : TAB_CONSERVATION);

        // Requests a 32-bit RGBA window format for this activity's window.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onStart() {
        // Do Super.
        super.onStart();
    }

    public void onResume() {
        // Do Super.
        super.onResume();
    }

    public void onPause() {
        // Do Super.
        super.onPause();
    }

    public void onStop() {
        // Do Super.
        super.onStop();
    }

    public void onDestroy() {
        // Do Super.
        super.onDestroy();
    }

    public void onClick(View v) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.homemenu, menu);
        return true;
    }

    /**
     * Logout clears the saved credentials before starting LoginActivity. finish removes this
     * activity, and the no-animation flag together with overridePendingTransition(0, 0) makes the
     * switch instant. Items not handled here go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        switch (item.getItemId()) {
            case R.id.logoutMenuItem :
                // Set application password & rememberme fields to empty/false.
                Settings.instance().setStringSetting("password", "");
                Settings.instance().setBooleanSetting("rememberme", false);
                // Return to login screen.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                processed = true;
                break;
        }
        if (!processed)
            processed = super.onOptionsItemSelected(item);
        return (processed);
    }
}
