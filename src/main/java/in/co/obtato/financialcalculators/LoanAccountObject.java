/*
 * A plain holder for one loan account: id, loan type, account name and EMI, each read and written
 * through a getter and setter pair with no checks.
 */
package in.co.obtato.financialcalculators;

class LoanAccountObject {
    private int _id;
    private String loan_type;
    private String account_name;
    private double emi;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    String getLoanType() {
        return loan_type;
    }

    void setLoanType(String loanType) {
        this.loan_type = loanType;
    }

    String getAccountName() {
        return account_name;
    }

    void setAccountName(String accountName) {
        this.account_name = accountName;
    }

    double getEMI() {
        return emi;
    }

    void setEMI(double emi) {
        this.emi = emi;
    }
}
