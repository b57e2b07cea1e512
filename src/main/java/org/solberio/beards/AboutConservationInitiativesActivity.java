/*
 * Lists the conservation initiatives as fifteen navigation entries, reached from the Conservation
 * Initiatives entry in AboutActivity. onCreate adds them one after another through the inherited
 * addNavItem. Each entry passes 0 as the second argument, false as the last, and a page address
 * ending in isWin8=1&poe=bfcapp. The activity keeps no state of its own, and its other lifecycle
 * overrides only call the superclass.
 */
package org.solberio.beards;

import android.os.Bundle;

/**
 * This subclass has no list, adapter or click handling of its own; it only supplies entries
 * through the inherited addNavItem.
 */
public class AboutConservationInitiativesActivity extends NavListActivity {

    ///////////////////////////////////////////////////////////////////////////
    //
    //                       Activity Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate runs before the first addNavItem call, so whatever it sets up is
		// in place before entries are added. To add or remove an initiative, add or remove one
		// addNavItem block below with the same argument shape.
		super.onCreate(savedInstanceState);
		
		//---------- Alaska ---------
		
	        addNavItem(new NavItem(
	    		"Alaska - Born to Fly",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/the-alaska-initiative-born-to-fly?isWin8=1&poe=bfcapp",
	    		false
	    		));
		
	    //---------- America's Rivers ---------
		
	        addNavItem(new NavItem(
	    		"America's River",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/americas-river-initiative?isWin8=1&poe=bfcapp",
	    		false
	    	));

	    //---------- Big Rivers ---------
		
	        addNavItem(new NavItem(
        		"Big Rivers",
	            0,	       
        		"http://www.wetlands.example/conservation/conservation-initiatives/big-rivers-initiative?isWin8=1&poe=bfcapp",
        		false
        		));
	    
	    //---------- California Wetlands ---------
		
	        addNavItem(new NavItem(
    			"California Wetlands",
	            0,	       
    			"http://www.wetlands.example/conservation/conservation-initiatives/california-wetlands-initiative?isWin8=1&poe=bfcapp",
    			false
    			));
	    
	    //---------- Completing the Cycle ---------
		
	        addNavItem(new NavItem(
	    		"Completing the Cycle",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/completing-the-cycle-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Ducks in the Desert ---------
		
	        addNavItem(new NavItem(
	    		"Ducks in the Desert",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/ducks-in-the-desert-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Gulf Coast ---------
		
	        addNavItem(new NavItem(
	    		"Gulf Coast",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/gulf-coast-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Great Lakes ---------
		
	        addNavItem(new NavItem(
            		"Great Lakes",
	                0,	       
            		"http://www.wetlands.example/conservation/conservation-initiatives/great-lakes-initiative?isWin8=1&poe=bfcapp",
            		false
            		));
	    
	    //---------- Heartland Heritage & Habitat ---------
		
	        addNavItem(new NavItem(
       			"Heartland Heritage & Habitat",
	            0,	       
    			"http://www.wetlands.example/conservation/conservation-initiatives/heartland-heritage-and-habitat-initiative?isWin8=1&poe=bfcapp",
    			false
    			));
	    
	    //---------- Living Lakes ---------
		
	        addNavItem(new NavItem(
	           		"Living Lakes",
	                0,	       
	           		"http://www.wetlands.example/conservation/conservation-initiatives/living-lakes-initiative?isWin8=1&poe=bfcapp",
	           		false
	           		));
	    
	    //---------- Peaks to Prairies ---------
		
	        addNavItem(new NavItem(
	    		"Peaks to Prairies",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/peaks-to-prairies-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Preserve Our Prairies ---------
		
	        addNavItem(new NavItem(
	    		"Preserve Our Prairies",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/preserve-our-prairies-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Southeast Wetlands ---------
		
	        addNavItem(new NavItem(
	    		"Southeast Wetlands",
	            0,	       
	    		"http://www.wetlands.example/conservation/conservation-initiatives/southeast-wetlands-initiative?isWin8=1&poe=bfcapp",
	    		false
	    		));
	    
	    //---------- Southern Prairies & Playas ---------
		
	        addNavItem(new NavItem(
				    "Southern Prairies & Playas",
		            0,	       
				    "http://www.wetlands.example/conservation/conservation-initiatives/southern-prairies-and-playas-initiative?isWin8=1&poe=bfcapp",
				    false
				    ));
	    
	    //---------- Wings & Wetlands ---------
		
	        addNavItem(new NavItem(
				    "Wings & Wetlands",
		            0,	       
				    "http://www.wetlands.example/conservation/conservation-initiatives/wings-and-wetlands-initiative?isWin8=1&poe=bfcapp",
				    false
				    ));
	}
	
	/**
	 * The remaining lifecycle overrides add nothing beyond the superclass call, so removing any of
	 * them would not change behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * The entries are built once in onCreate, so returning to the foreground here does not rebuild
	 * or change them.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
