/*
 * Drives the currency converter screen against a local HTTP server that the JVM proxy properties
 * point at, so plain HTTP requests that honour those properties reach it. The tests fill the
 * spinners and amount through convert, run the queued AsyncTasks with runTasks, then check the
 * toast, result fields and the button's restored label. stopServer shuts the server and clears the
 * properties after each test, so no later test is routed to a dead port.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import quoteservice.QuoteServer;

public class CurrencyConverterTest extends AppTestBase {

    private HttpServer server;

    /**
     * The port is read back from the bound address, since the servers are started on port 0 and
     * the system picks a free one.
     */
    private void useServer(HttpServer s) {
        server = s;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Opens the converter, picks the pair and amount and presses Convert. */
    private void convert(String from, String to, String amount) {
        grid("Currency Converter");
        int[] spinners = {R.id.fromCurrencySpinner, R.id.toCurrencySpinner};
        String[] codes = {from, to};
        // Selects each currency by its position in the currencySymbols array; a code missing from
        // the array gives index -1.
        for (int i = 0; i < 2; i++)
            ((Spinner) view(spinners[i])).setSelection(
                    Arrays.asList(activity.getResources().getStringArray(R.array.currencySymbols)).indexOf(codes[i]));
        type(R.id.fromCurrencyView, amount);
        click(R.id.convertButton);
    }

    private void assertServerError() {
        assertEquals("Server Error Occured.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.toCurrencyView));
        assertEquals("Convert", text(R.id.convertButton));
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
    }

    /** Job: converts USD to INR at the quote service's rate; an empty amount is refused. */
    @Test
    public void convertsAtQuotedRate() throws Exception {
        useServer(QuoteServer.start(0));
        convert("USD", "INR", "");
        assertEquals("Please specify From Currency Amount", ShadowToast.getTextOfLatestToast());
        // "." passes the empty check but is not a number, hence the second, different toast.
        type(R.id.fromCurrencyView, ".");
        assertEquals("Please specify a valid From Currency Amount", clickForToast(R.id.convertButton));
        type(R.id.fromCurrencyView, "250");
        click(R.id.convertButton);
        // The label changes as soon as the request is queued and stays so until runTasks lets the
        // background work and onPostExecute finish.
        assertEquals("Contacting Yahoo Server", text(R.id.convertButton));
        runTasks();
        // With the source quoted at 1.0 the cross rate is just the target quote, and the expected
        // result is 250 times it as Double.toString prints it.
        double rate = 83.2 / 1.0; // INR per USD over USD per USD in the stand-in's table
        assertEquals(String.valueOf(250 * rate), text(R.id.toCurrencyView));
        assertEquals("1 USD=" + rate + " INR", text(R.id.appliedRateView));
        assertFalse(text(R.id.rateTimeView).trim().isEmpty());
        assertEquals("Convert", text(R.id.convertButton));
    }

    /** Rule: an unreachable service, or one answering an HTTP error, toasts a server error. */
    @Test
    public void serverErrors() throws Exception {
        HttpServer quotes = QuoteServer.start(0);
        useServer(quotes);
        // Stopping right after start leaves the proxy port closed, so the connection itself fails.
        quotes.stop(0);
        convert("USD", "EUR", "100");
        runTasks();
        assertServerError();

        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with status 500 and no body, the HTTP error case.
        failing.createContext("/", x -> { x.sendResponseHeaders(500, -1); x.close(); });
        failing.start();
        useServer(failing);
        // Clears the first failure's toast so the next assertion can only pass on a new one.
        ShadowToast.reset();
        click(R.id.convertButton);
        runTasks();
        assertServerError();
    }

    /** Rule: with no active network Convert asks for a connection and starts no request. */
    @Test
    public void offlineNeedsNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case CheckNetworkConnection.isConnectionAvailable reports
        // as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        convert("USD", "INR", "10");
        assertEquals("Network Connection Required", ShadowToast.getTextOfLatestToast());
        assertEquals("Convert", text(R.id.convertButton));
    }
}
