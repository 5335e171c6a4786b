package in.co.obtato.feelcom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that shows an amount after its currency symbol, e.g. "USD 8,884.88".
 */
public class CurrencyTextView extends TextView {

    public CurrencyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * format is a java.text.DecimalFormat pattern such as "#,###.##".
     */
    public void setAmount(String symbol, String format, double amount) {
        setText(symbol + " " + new DecimalFormat(format).format(amount));
    }
}
