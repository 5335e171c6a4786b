/*
 * Two callbacks: each new float value, then the animation's end.
 */
package in.co.obtato.feelcom;

public interface ProgressAnimationListener {
    public void onValueChanged(float value);
    void onAnimationEnd();
}
