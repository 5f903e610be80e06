/*
 * Pairs a payment type's display name with its identifier, both held as strings and exposed
 * through plain getters and setters that neither validate nor convert the values.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class PaymentTypeList {
    private String PaymentTypeName;
    private String PaymentTypeid;

    public String getPaymentTypeid() {
        return PaymentTypeid;
    }

    public void setPaymentTypeid(String paymentTypeid) {
        PaymentTypeid = paymentTypeid;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }
}
