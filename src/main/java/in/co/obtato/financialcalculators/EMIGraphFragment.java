/*
 * Draws three line graphs of a loan repayment schedule: principal paid, interest paid and
 * principal still owed, one point per period. onCreateView reads the loan inputs and the EMI type
 * from MainActivity and builds one matching calculator. It turns the calculator's monthly string
 * lists into DataPoint arrays through the generate methods, then sets up each graph's legend, zoom
 * and axis titles. The two radio button listeners later clear all three graphs and refill them
 * from that same calculator with monthly or yearly data. They re-read activity.emiType on each
 * click and need the calculator field that onCreateView set for that type.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class EMIGraphFragment extends Fragment{
	/**
	 * Shared host state: the loan inputs and emiType are read from it, and the title and fragment
	 * tags are written to it.
	 */
	MainActivity activity;
	View fragmentView;
	GraphView graphPrincipal,graphInterest,graphBalance;
	/**
	 * Set only when emiType is "Arrears"; otherwise it stays null and the advance calculator is
	 * used instead.
	 */
	FeelComArrearsEMICalculator arrearsEMICalculator;
	/**
	 * Set only on the non-"Arrears" path. Each clicker picks between these two fields by emiType,
	 * so the chosen one must have been built here.
	 */
	FeelComAdvanceEMICalculator advanceEMICalculator;
	RadioButton monthlyRadioButton,yearlyRadioButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflater.inflate(R.layout.emi_graph_layout, container, false);
		activity = (MainActivity)getActivity();
		// getArguments() must be non-null or this line throws; a missing key falls back to
		// "parent" or "Title".
		activity.parentFragmentTag = getArguments().getString("ptag", "parent");
		activity.currentTitle = getArguments().getString("title", "Title");
		activity.toolbar.setTitle(activity.currentTitle);
		// Stores the tag this fragment was added under, so the activity knows which fragment is
		// showing.
		activity.currentFragmentTag = getTag();

		LineGraphSeries<DataPoint> principalSeries,interestSeries,balanceSeries;
		// Exact, case-sensitive match: any other value, such as "arrears", takes the advance
		// branch.
		if(activity.emiType.equals("Arrears"))
		{
			// The schedule is computed once per view creation from the activity's current
			// principal, rate and duration. Later toggles reuse this object and do not pick up
			// changed inputs.
			arrearsEMICalculator = new FeelComArrearsEMICalculator(activity.currentPrincipal,activity.currentInterestRate,activity.currentLoanDuration,0);
			principalSeries = new LineGraphSeries<>(generateArrearsPrincipalDataMonthly());
			interestSeries = new LineGraphSeries<>(generateArrearsInterestDataMonthly());
			balanceSeries = new LineGraphSeries<>(generateArrearsBalanceDataMonthly());
		}
		else
		{
			advanceEMICalculator = new FeelComAdvanceEMICalculator(activity.currentPrincipal,activity.currentInterestRate,activity.currentLoanDuration,0);
			principalSeries = new LineGraphSeries<>(generateAdvancePrincipalDataMonthly());
			interestSeries = new LineGraphSeries<>(generateAdvanceInterestDataMonthly());
			balanceSeries = new LineGraphSeries<>(generateAdvanceBalanceDataMonthly());
		}
		monthlyRadioButton = (RadioButton)fragmentView.findViewById(R.id.monthlyRadioButton);
		monthlyRadioButton.setOnClickListener(new Monthly_Button_Clicker());
		// setChecked does not fire the click listener, so the monthly series built above give the
		// first display and the listener runs only on user clicks.
		monthlyRadioButton.setChecked(true);
		yearlyRadioButton = (RadioButton)fragmentView.findViewById(R.id.yearlyRadioButton);
		yearlyRadioButton.setOnClickListener(new Yearly_Button_Clicker());

		graphPrincipal = (GraphView)fragmentView.findViewById(R.id.graphPrincipal);
		graphInterest = (GraphView)fragmentView.findViewById(R.id.graphInterest);
		graphBalance = (GraphView)fragmentView.findViewById(R.id.graphBalance);

		// The series must be attached here; the titles set below still show in the legend because
		// the graph draws the legend from its attached series.
		graphPrincipal.addSeries(principalSeries);
		graphInterest.addSeries(interestSeries);
		graphBalance.addSeries(balanceSeries);

		principalSeries.setTitle("Principal Component");
		graphPrincipal.getLegendRenderer().setVisible(true);
		// This legend sits at the bottom, while the other two graphs put theirs at the top.
		graphPrincipal.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.BOTTOM);
		graphPrincipal.getLegendRenderer().setBackgroundColor(Color.parseColor("#ffffff"));
		// Lets the user pinch-zoom and scroll along the x axis. The listeners keep this setting
		// because they only swap series.
		graphPrincipal.getViewport().setScalable(true);
		graphPrincipal.getGridLabelRenderer().setHorizontalAxisTitle("Months");
		graphPrincipal.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.parseColor("#5F304A"));
		graphPrincipal.getGridLabelRenderer().setVerticalAxisTitle("Amount");
		graphPrincipal.getGridLabelRenderer().setVerticalAxisTitleColor(Color.parseColor("#5F304A"));

		interestSeries.setTitle("Interest Component");
		graphInterest.getLegendRenderer().setVisible(true);
		graphInterest.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphInterest.getLegendRenderer().setBackgroundColor(Color.parseColor("#ffffff"));
		graphInterest.getViewport().setScalable(true);
		graphInterest.getGridLabelRenderer().setHorizontalAxisTitle("Months");
		graphInterest.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.parseColor("#5F304A"));
		graphInterest.getGridLabelRenderer().setVerticalAxisTitle("Amount");
		graphInterest.getGridLabelRenderer().setVerticalAxisTitleColor(Color.parseColor("#5F304A"));

		balanceSeries.setTitle("Balance Principal");
		graphBalance.getLegendRenderer().setVisible(true);
		graphBalance.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphBalance.getLegendRenderer().setBackgroundColor(Color.parseColor("#ffffff"));
		graphBalance.getViewport().setScalable(true);
		graphBalance.getGridLabelRenderer().setHorizontalAxisTitle("Months");
		graphBalance.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.parseColor("#5F304A"));
		graphBalance.getGridLabelRenderer().setVerticalAxisTitle("Amount");
		graphBalance.getGridLabelRenderer().setVerticalAxisTitleColor(Color.parseColor("#5F304A"));
		return fragmentView;
	}

	private DataPoint[] generateArrearsPrincipalDataMonthly()
	{
		// n comes from the month serial list alone. The principal list is read with the same
		// index, so it must be at least as long or get(i) throws. Every entry must be numeric text,
		// or Double.parseDouble throws.
		int n = arrearsEMICalculator.getMonthSerialArray().size();
        DataPoint[] values = new DataPoint[n];
		double x,y;
        for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getMonthPrincipalArray().get(i));
            DataPoint v = new DataPoint(x, y);
            values[i] = v;
        }
        return values;
    }

	private DataPoint[] generateAdvancePrincipalDataMonthly()
	{
		// Same pattern as the arrears version below it, but reads the advance calculator's lists.
		// For example, serials ["1","2"] with principals ["850.5","858.3"] give points (1.0,
		// 850.5) and (2.0, 858.3). An empty serial list gives a zero-length array and an empty
		// graph.
		int n = advanceEMICalculator.getMonthSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getMonthPrincipalArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Pairs each month serial with the interest entry at the same index. The interest list must be
	 * at least as long as the serial list, and each entry must parse as a double.
	 */
	private DataPoint[] generateArrearsInterestDataMonthly()
	{
		int n = arrearsEMICalculator.getMonthSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getMonthInterestArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateAdvanceInterestDataMonthly()
	{
		int n = advanceEMICalculator.getMonthSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getMonthInterestArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	/**
	 * The y value is the principal balance after each month. The balance list is indexed by the
	 * month serial list's size, so a shorter balance list throws IndexOutOfBoundsException.
	 */
	private DataPoint[] generateArrearsBalanceDataMonthly()
	{
		int n = arrearsEMICalculator.getMonthSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getMonthPrincipalBalanceArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateAdvanceBalanceDataMonthly()
	{
		int n = advanceEMICalculator.getMonthSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getMonthSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getMonthPrincipalBalanceArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Yearly variants have the same shape but take their length and x values from the year serial
	 * list. Each y list they read must have at least that many numeric entries.
	 */
	private DataPoint[] generateArrearsPrincipalDataYearly()
	{
		int n = arrearsEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getYearPrincipalArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateAdvancePrincipalDataYearly()
	{
		int n = advanceEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getYearPrincipalArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateArrearsInterestDataYearly()
	{
		int n = arrearsEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getYearInterestArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateAdvanceInterestDataYearly()
	{
		int n = advanceEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getYearInterestArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Reads the year-end principal balance list. Its x values are year serials, so the axis title
	 * must read "Years", which the yearly listener sets.
	 */
	private DataPoint[] generateArrearsBalanceDataYearly()
	{
		int n = arrearsEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(arrearsEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(arrearsEMICalculator.getYearPrincipalBalanceArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	private DataPoint[] generateAdvanceBalanceDataYearly()
	{
		int n = advanceEMICalculator.getYearSerialArray().size();
		DataPoint[] values = new DataPoint[n];
		double x,y;
		for(int i=0; i<n; i++)
		{
			x = Double.parseDouble(advanceEMICalculator.getYearSerialArray().get(i));
			y = Double.parseDouble(advanceEMICalculator.getYearPrincipalBalanceArray().get(i));
			DataPoint v = new DataPoint(x, y);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Rebuilds all three graphs from monthly data. The arrays are generated fresh on each click,
	 * so repeated clicks re-parse the calculator's strings but show the same points.
	 */
	class Monthly_Button_Clicker implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Series are cleared first so the new line replaces the old one; without this, monthly
			// and yearly lines would be drawn on top of each other.
			graphPrincipal.removeAllSeries();
			graphInterest.removeAllSeries();
			graphBalance.removeAllSeries();
			LineGraphSeries<DataPoint> principalSeries;
			LineGraphSeries<DataPoint> interestSeries;
			LineGraphSeries<DataPoint> balanceSeries;
			// emiType is read again here rather than cached. It must still match the value seen in
			// onCreateView, since only that branch's calculator exists.
			if(activity.emiType.equals("Arrears"))
			{
				principalSeries = new LineGraphSeries<DataPoint>(generateArrearsPrincipalDataMonthly());
				interestSeries = new LineGraphSeries<DataPoint>(generateArrearsInterestDataMonthly());
				balanceSeries = new LineGraphSeries<DataPoint>(generateArrearsBalanceDataMonthly());
			}
			else
			{
				principalSeries = new LineGraphSeries<DataPoint>(generateAdvancePrincipalDataMonthly());
				interestSeries = new LineGraphSeries<DataPoint>(generateAdvanceInterestDataMonthly());
				balanceSeries = new LineGraphSeries<DataPoint>(generateAdvanceBalanceDataMonthly());
			}

			graphPrincipal.addSeries(principalSeries);
			// A fresh series has no title, so it is set again for the legend to label it.
			principalSeries.setTitle("Principal Component");
			graphInterest.addSeries(interestSeries);
			interestSeries.setTitle("Interest Component");
			graphBalance.addSeries(balanceSeries);
			balanceSeries.setTitle("Balance Principal");

			// Legend position, colours and vertical title from onCreateView stay in place; only
			// the horizontal title is reset, undoing a "Years" label left by the yearly button.
			graphPrincipal.getGridLabelRenderer().setHorizontalAxisTitle("Months");
			graphInterest.getGridLabelRenderer().setHorizontalAxisTitle("Months");
			graphBalance.getGridLabelRenderer().setHorizontalAxisTitle("Months");
		}
	}

	/**
	 * Mirror of the monthly clicker using the year lists; the only other difference is the "Years"
	 * axis title.
	 */
	class Yearly_Button_Clicker implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Removing the monthly series first keeps each graph holding exactly one series after
			// the click.
			graphPrincipal.removeAllSeries();
			graphInterest.removeAllSeries();
			graphBalance.removeAllSeries();
			LineGraphSeries<DataPoint> principalSeries;
			LineGraphSeries<DataPoint> interestSeries;
			LineGraphSeries<DataPoint> balanceSeries;
			// Chooses the calculator the same way as onCreateView; a non-"Arrears" value uses the
			// advance calculator's yearly lists.
			if(activity.emiType.equals("Arrears"))
			{
				principalSeries = new LineGraphSeries<DataPoint>(generateArrearsPrincipalDataYearly());
				interestSeries = new LineGraphSeries<DataPoint>(generateArrearsInterestDataYearly());
				balanceSeries = new LineGraphSeries<DataPoint>(generateArrearsBalanceDataYearly());
			}
			else
			{
				principalSeries = new LineGraphSeries<DataPoint>(generateAdvancePrincipalDataYearly());
				interestSeries = new LineGraphSeries<DataPoint>(generateAdvanceInterestDataYearly());
				balanceSeries = new LineGraphSeries<DataPoint>(generateAdvanceBalanceDataYearly());
			}

			graphPrincipal.addSeries(principalSeries);
			principalSeries.setTitle("Principal Component");
			graphInterest.addSeries(interestSeries);
			interestSeries.setTitle("Interest Component");
			graphBalance.addSeries(balanceSeries);
			balanceSeries.setTitle("Balance Principal");

			// The axis title is set after the series are swapped, so the label matches the year
			// serials now plotted on x.
			graphPrincipal.getGridLabelRenderer().setHorizontalAxisTitle("Years");
			graphInterest.getGridLabelRenderer().setHorizontalAxisTitle("Years");
			graphBalance.getGridLabelRenderer().setHorizontalAxisTitle("Years");
		}
	}
}
