/*
 * Exposes one custom permission name, scoped to this app's package, as a constant.
 */
package in.co.obtato.financialcalculators;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="in.co.obtato.financialcalculators.permission.C2D_MESSAGE";
    }
}
