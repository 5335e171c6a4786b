package in.co.obtato.financialcalculators;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import in.co.obtato.feelcom.AdapterDrawerListView;
import in.co.obtato.feelcom.BuyRateShare;
import in.co.obtato.feelcom.LoadFragmentByName;
import in.co.obtato.feelcom.SetupBackpress;
import in.co.obtato.feelcom.SetupDrawer;
import in.co.obtato.feelcom.SetupGoogleAd;
import in.co.obtato.feelcom.SetupMenu;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Hosts every fragment and holds the loan and currency state that fragments read and write
 * directly through package fields.
 */
public class MainActivity extends AppCompatActivity {

    //Variables
    public static final String DB_NAME = "appdb.sqlite";

    //Used to hold currently loaded Fragment, title and parent Fragment
    public String currentTitle = "EMI Calculator", currentFragmentTag = "mainfragment", parentFragmentTag = "mainfragment";
    //Used to hold the backpresscount during one back button press, and when opening a menu
    public int backpressCount = 0;

    //Drawer Related variables
    public TypedArray drawerItemIcons;
    public ListView drawerListView;
    public AdapterDrawerListView drawerListAdapter;
    public String[] drawerItemTitles;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    //menu option selected by user
    public String selected_drawer_menu;

    //UI Views
    public Toolbar toolbar;

    //Object to Manage Fragments
    public LoadFragmentByName loadFragment = new LoadFragmentByName(this);

    //Object to manage backpress
    public SetupBackpress backpressSetup = new SetupBackpress(this);

    //Object to manage rate this app, buy ad-free and share features
    public BuyRateShare buyRateShare = new BuyRateShare(this);

    //Object to setup google ads
    public SetupGoogleAd googleAdSetup = new SetupGoogleAd(this);

    //Object to setup menu options
    public SetupMenu setupMenu = new SetupMenu(this);

    //Variables added for the project

    //EMI calculator variables
    boolean emiCalculated=false, monthsEntry=false;
    int currentRecordID=0;
    double currentPrincipal=0,currentInterestRate=0;
    int currentLoanDuration=0;
    double currentFees=0;
    /**
     * Start values until a fragment sets them. The month is 1-based, as the loan table's date
     * arithmetic assumes.
     */
    int firstEMIDay=10, firstEMIMonth=10, firstEMIYear=1973;
    /**
     * Compared by exact string in LoanTableFragment; any value other than "Arrears" selects the
     * advance calculator.
     */
    String emiType="Arrears";


    //Currency symbol
    String cSymbol="INR",cFormat="###,##,##,##,###.##";
    SharedPreferences sp;

    //Utility global functions
    public static double round(double value, int places) {
        // Negative places are rejected here rather than passed on to setScale.
        if (places < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) keeps the exact binary value, so 2.675 is slightly below 2.675
        // and rounds to 2.67 at two places.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();

    }

    //object to setup drawer
    SetupDrawer drawersetup = new SetupDrawer(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_drawer_toolbar_container_ad);

        //Setup the toolbar as the action bar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle(currentTitle);

        //Prepare Drawer
        drawersetup.setupDrawer();

        //Setup Google Ad
        googleAdSetup.setupGoogleAd();

        readCurrencySettings();

        //Load main fragment
        loadFragment.loadFragmentByName(getString(R.string.package_name) + ".MainFragment", "mainfragment", "mainfragment", "Finance","Calculators and Tools", null, null);

    }

    //Currency symbol and format from the settings; PreferencesFragment calls this on a change
    void readCurrencySettings() {
        //Get shared preferences
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference default "USD" replaces the field's start value "INR" whenever the
        // preference is unset.
        cSymbol = sp.getString("currency_symbol","USD");
        // At most three characters are kept and upper-cased, e.g. "usdollar" becomes "USD". An
        // empty string stays empty.
        cSymbol=cSymbol.substring(0,Math.min(cSymbol.length(),3));
        cSymbol=cSymbol.toUpperCase();
        cFormat = sp.getString("currency_format","#,###.##");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Place menubar into toolbar
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        setupMenu.goMenu(item);
        return true;
    }

    @Override
    //On backpress move back through fragment logic and then exit
    public void onBackPressed() {
        backpressSetup.goBack();
    }

    //Preferences
    public void showPreferences() {
        // Cleared before opening settings, as for other menus.
        backpressCount = 0;
        loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.PreferencesFragment", "preferencesfragment", "mainfragment", "Settings", null, null, null);
    }

}
