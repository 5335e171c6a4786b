package in.co.obtato.feelcom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the loan_accounts table on first use. The column order is
 * the one LoanDetailsFragment reads by position. Amounts are TEXT because they are read back with
 * getString, which gives a REAL only six significant digits.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE loan_accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, loan_type TEXT, "
                + "account_name TEXT, emi_type TEXT, principal TEXT, interest_rate TEXT, loan_tenure INTEGER, "
                + "first_emi_day INTEGER, first_emi_month INTEGER, first_emi_year INTEGER, emi TEXT, "
                + "total_interest TEXT, total_payment TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
