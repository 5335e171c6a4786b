package in.co.obtato.feelcom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the loan_accounts table on first use. The column order is
 * the one LoanDetailsFragment reads by position.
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
                + "account_name TEXT, emi_type TEXT, principal REAL, interest_rate REAL, loan_tenure INTEGER, "
                + "first_emi_day INTEGER, first_emi_month INTEGER, first_emi_year INTEGER, emi REAL, "
                + "total_interest REAL, total_payment REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
