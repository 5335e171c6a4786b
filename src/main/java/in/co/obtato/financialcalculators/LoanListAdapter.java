/*
 * Adapts a list of LoanAccountObject to list rows, each showing the id, account name, EMI and an
 * icon chosen by loan type. The list passed to the constructor is held by reference, not copied.
 * getView reads it by position each time a row is drawn.
 */
package in.co.obtato.financialcalculators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class LoanListAdapter extends BaseAdapter implements ListAdapter {

    private ArrayList<LoanAccountObject> loanList = new ArrayList<>();
    private Context context;

    LoanListAdapter(Context context, ArrayList<LoanAccountObject> loanList) {
        this.loanList = loanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return loanList.size();
    }

    @Override
    public Object getItem(int pos) {
        return loanList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every position reports id 0, so LoanListFragment reads the record id from the row's
        // rowIDView text instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused, and a new one is inflated only when the ListView has none to
        // hand back. The text fields below are overwritten either way.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_loan_account_list_layout, null);
        }

        TextView rowIDView = (TextView) view.findViewById(R.id.rowIDView);
        // The database id is written into the row so that a click handler can recover it from the
        // view.
        rowIDView.setText(String.valueOf(loanList.get(position).get_id()));

        TextView accountNameView = (TextView) view.findViewById(R.id.accountNameView);
        accountNameView.setText(loanList.get(position).getAccountName());

        TextView emiView = (TextView) view.findViewById(R.id.emiView);
        // The EMI is shown with String.valueOf, without currency formatting; 1500.5 appears as
        // "1500.5".
        emiView.setText(String.valueOf(loanList.get(position).getEMI()));

        ImageView iconView = (ImageView) view.findViewById(R.id.accountIconView);

        String loanType = loanList.get(position).getLoanType();

        // Matching is exact and case-sensitive. A type that matches no case sets no background, so
        // a recycled row keeps its previous icon.
        switch (loanType){

            case "Home Loan" :
                iconView.setBackgroundResource(R.drawable.home_black);
                break;

            case "Vehicle Loan" :
                iconView.setBackgroundResource(R.drawable.car_black);
                break;

            case "Personal Loan" :
                iconView.setBackgroundResource(R.drawable.personal_black);
                break;

            case "Educational Loan" :
                iconView.setBackgroundResource(R.drawable.education_black);
                break;

            case "Business Loan" :
                iconView.setBackgroundResource(R.drawable.business_black);
                break;

            case "Other Loan" :
                iconView.setBackgroundResource(R.drawable.loan_black);
                break;
        }

        return view;
    }
}
