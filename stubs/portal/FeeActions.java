/*
 * Part of the portal stand-in (see PortalServer): fees. Each class has fee heads with an amount in
 * some months of the session (feeStructure); a payment records its lines (fee head, month, amount,
 * discount, fine) in feePayments, and its receipt file is made at once under /UserUploads/FeeRecipts/.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class FeeActions {

    static void register(PortalServer portal) throws Exception {
        School school = portal.school;
        for (JSONObject payment : school.rows("feePayments")) {
            store_receipt(school, payment);
        }

        // {SchoolId}: the fee types
        portal.on("APPFeeManagement/FeeProcessType", body -> School.list(school.rows("feeTypes")));

        // {SchoolId, SessionId, StudentId, FeeType}: the months of the session with fees of that type not yet paid
        portal.on("APPFeeManagement/PayMonthList", body -> {
            JSONObject student = student(school, body.optString("StudentId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject month : school.rows("feeMonths")) {
                if (!due_lines(school, student, body.optString("SessionId"), body.optString("FeeType"), month.getString("MonthId")).isEmpty()) {
                    rows.add(month);
                }
            }
            return School.list(rows);
        });

        // {SchoolId, SessionId, StudentId, FeeType, SelectedMonth}: the unpaid fee lines of the chosen months
        // (month ids joined with commas); NextFeeDue is the same with its totals
        portal.on("APPFeeManagement/GeneratePayFee", body -> due(school, body));
        portal.on("APPFeeManagement/NextFeeDue", body -> due(school, body));

        // {SchoolId}: the payment modes, their count in value15
        portal.on("APPFeeManagement/PaymentType", body -> {
            List<JSONObject> rows = school.rows("paymentModes");
            return School.ok().put("value15", rows.size()).put("Data", new JSONArray(rows));
        });

        // {SchoolId, SessionId, UserId, StudentId, FeeType, CourseId, BatchId, PaymentMode, PaymentDate, StatementNo,
        // StatementDate, BankName, CheckNo, POSReceiptNo, Remarks, totals, lstFeeItemId, lstFeeAmount, lstDiscounttyp,
        // lstDiscountAmount, lstFineAmount, lstFeeCycleType (the month of each line)}; the lst* are JSON arrays, and
        // anything else is refused as a server error
        portal.on("APPFeeManagement/FeePayment", body -> {
            JSONObject student = student(school, body.optString("StudentId"));
            String sessionId = body.optString("SessionId");
            List<String> items = School.array(body, "lstFeeItemId");
            List<String> amounts = School.array(body, "lstFeeAmount");
            List<String> discountIds = School.array(body, "lstDiscounttyp");
            List<String> discounts = School.array(body, "lstDiscountAmount");
            List<String> fines = School.array(body, "lstFineAmount");
            List<String> months = School.array(body, "lstFeeCycleType");
            if (items.isEmpty()) {
                return School.fail("No fee to pay");
            }
            JSONArray lines = new JSONArray();
            int amount = 0, discount = 0, fine = 0;
            for (int i = 0; i < items.size(); i++) {
                if (paid(school, sessionId, student.getString("StudentId"), items.get(i), months.get(i))) {
                    return School.fail("Fee already paid");
                }
                lines.put(new JSONObject().put("FeeItemId", items.get(i)).put("MonthId", months.get(i))
                        .put("DiscountId", discountIds.get(i)).put("Amount", amounts.get(i))
                        .put("Discount", discounts.get(i)).put("Fine", fines.get(i)));
                amount += Integer.parseInt(amounts.get(i));
                discount += Integer.parseInt(discounts.get(i));
                fine += Integer.parseInt(fines.get(i));
            }
            Calendar now = Calendar.getInstance();
            String date = body.optString("PaymentDate").isEmpty()
                    ? now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR)
                    : body.getString("PaymentDate");
            JSONObject payment = School.pick(body, "PaymentMode", "StatementNo", "StatementDate", "BankName", "CheckNo",
                    "POSReceiptNo", "Remarks", "UserId")
                    .put("TransactionId", school.newId("TRN")).put("InvoiceNo", school.newId("INV"))
                    .put("SessionId", sessionId).put("StudentId", student.getString("StudentId"))
                    .put("CourseId", student.getString("CourseId")).put("BatchId", student.getString("BatchId"))
                    .put("FeeTypeId", body.optString("FeeType")).put("PaymentDate", date)
                    .put("TotalAmount", String.valueOf(amount)).put("TotalDiscountAmount", String.valueOf(discount))
                    .put("TotalFineAmount", String.valueOf(fine)).put("TotalPaidAmount", String.valueOf(amount + fine - discount))
                    .put("Lines", lines);
            school.table("feePayments").put(payment);
            store_receipt(school, payment);
            String outcome = school.outcome("Fee of Rs. " + payment.getString("TotalPaidAmount") + " received from "
                    + student.getString("StudentName") + ". Transaction Id: " + payment.getString("TransactionId"));
            return School.ok().put("value2", outcome).put("value3", payment.getString("TransactionId"))
                    .put("Data", new JSONArray().put(School.pick(payment, "TransactionId", "InvoiceNo")));
        });

        // {UserId, CourseId, SchoolId, SessionId}: the payments of a student (UserId: a student, or a parent with one
        // child) in the session, the student in value1..value5
        portal.on("APPFeeManagement/FeeTransactionHistory", body -> {
            JSONObject student = school.describe(student(school, body.optString("UserId")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject payment : school.where("feePayments", "StudentId", student.getString("StudentId"))) {
                if (payment.getString("SessionId").equals(body.optString("SessionId"))) {
                    rows.add(entry(school, payment));
                }
            }
            if (rows.isEmpty()) {
                return School.fail("No Record Found");
            }
            return School.ok().put("value1", student.getString("StudentName")).put("value2", student.getString("Course"))
                    .put("value3", student.getString("Batch")).put("value4", student.getString("StudentId"))
                    .put("value5", student.getString("EnrollmentNo")).put("Data", new JSONArray(rows));
        });

        // {SchoolId, SessionId, TransactionId}: one payment's receipt with its lines by month
        portal.on("APPFeeManagement/FeeRecipts", body -> {
            JSONObject payment = school.find("feePayments", "TransactionId", body.optString("TransactionId"));
            return payment == null ? School.fail("No Record Found") : receipt(school, payment);
        });

        // {SessionId, SchoolId, ReportDate, CourseId, BatchId}: the payments of that day ("0000000000": all classes
        // or sections), the total collection in value4
        portal.on("APPFeeManagement/DailyFeeReports", body -> {
            List<JSONObject> rows = new ArrayList<>();
            int total = 0;
            for (JSONObject payment : school.where("feePayments", "SessionId", body.optString("SessionId"))) {
                if (payment.getString("PaymentDate").equals(body.optString("ReportDate"))
                        && all_or(body.optString("CourseId"), payment.getString("CourseId"))
                        && all_or(body.optString("BatchId"), payment.getString("BatchId"))) {
                    rows.add(entry(school, payment));
                    total += Integer.parseInt(payment.getString("TotalPaidAmount"));
                }
            }
            if (rows.isEmpty()) {
                return School.fail("No Record Found");
            }
            JSONObject course = school.find("courses", "CourseId", body.optString("CourseId"));
            JSONObject batch = school.find("batches", "BatchId", body.optString("BatchId"));
            return School.ok().put("value1", course == null ? "All Class" : course.getString("CourseName"))
                    .put("value2", batch == null ? "All Section" : batch.getString("BatchName"))
                    .put("value3", school.find("sessions", "SessionId", body.optString("SessionId")).getString("SessionName"))
                    .put("value4", String.valueOf(total)).put("value5", String.valueOf(rows.size()))
                    .put("value6", body.optString("ReportDate")).put("Data", new JSONArray(rows));
        });
    }

    /** The student of that id, or the first child of the parent of that id. */
    private static JSONObject student(School school, String id) throws Exception {
        JSONObject student = school.find("students", "StudentId", id);
        return student != null ? student : school.find("students", "ParentId", id);
    }

    private static boolean all_or(String wanted, String value) {
        return wanted.equals(School.ALL) || wanted.equals(value);
    }

    private static boolean paid(School school, String sessionId, String studentId, String itemId, String monthId) throws Exception {
        for (JSONObject payment : school.where("feePayments", "StudentId", studentId)) {
            JSONArray lines = payment.getJSONArray("Lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (payment.getString("SessionId").equals(sessionId) && line.getString("FeeItemId").equals(itemId)
                        && line.getString("MonthId").equals(monthId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The unpaid fee lines of a fee type in one month for the student's class, with the student's discounts. */
    private static List<JSONObject> due_lines(School school, JSONObject student, String sessionId, String feeType, String monthId) throws Exception {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject fee : school.where("feeStructure", "CourseId", student.getString("CourseId"))) {
            JSONObject head = school.find("feeHeads", "FeeItemId", fee.getString("FeeItemId"));
            if (!head.getString("FeeTypeId").equals(feeType) || !School.strings(fee, "Months").contains(monthId)
                    || paid(school, sessionId, student.getString("StudentId"), head.getString("FeeItemId"), monthId)) {
                continue;
            }
            JSONObject discount = new JSONObject().put("DiscountId", School.ALL).put("Amount", "0");
            for (JSONObject row : school.where("feeDiscounts", "StudentId", student.getString("StudentId"))) {
                if (row.getString("FeeItemId").equals(head.getString("FeeItemId"))) {
                    discount = row;
                }
            }
            lines.add(new JSONObject().put("FeeItemId", head.getString("FeeItemId")).put("FeeCycleTypeId", monthId)
                    .put("DiscountId", discount.getString("DiscountId")).put("FeeType", head.getString("FeeItemName"))
                    .put("Discount", discount.getString("Amount")).put("Fine", "0").put("TotalAmount", fee.getString("Amount")));
        }
        return lines;
    }

    /** The student and the unpaid fee lines of the selected months, month by month, with their totals. */
    private static JSONObject due(School school, JSONObject body) throws Exception {
        JSONObject student = school.describe(student(school, body.optString("StudentId")));
        List<String> selected = School.strings(body, "SelectedMonth");
        JSONArray months = new JSONArray();
        List<String> names = new ArrayList<>();
        int amount = 0, discount = 0;
        for (JSONObject month : school.rows("feeMonths")) {
            List<JSONObject> lines = due_lines(school, student, body.optString("SessionId"), body.optString("FeeType"), month.getString("MonthId"));
            if (!selected.contains(month.getString("MonthId")) || lines.isEmpty()) {
                continue;
            }
            for (JSONObject line : lines) {
                amount += Integer.parseInt(line.getString("TotalAmount"));
                discount += Integer.parseInt(line.getString("Discount"));
            }
            months.put(new JSONObject().put("MonthName", month.getString("MonthName")).put("FeeDetails", new JSONArray(lines)));
            names.add(month.getString("MonthName"));
        }
        if (names.isEmpty()) {
            return School.fail("Fee already paid");
        }
        return School.ok().put("StudfullName", student.getString("StudentName")).put("CourseName", student.getString("Course"))
                .put("BatchName", student.getString("Batch")).put("StudEnrollmentNo", student.getString("EnrollmentNo"))
                .put("StudentId", student.getString("StudentId")).put("PaidMonthName", String.join(", ", names))
                .put("StudCourse", student.getString("CourseId")).put("StudBatch", student.getString("BatchId"))
                .put("TotalAmount", String.valueOf(amount)).put("TotalDiscount", String.valueOf(discount)).put("TotalFine", "0")
                .put("TotalPayableAmount", String.valueOf(amount - discount)).put("PaidMonth", months);
    }

    /** A payment as the history and the daily report list it. */
    private static JSONObject entry(School school, JSONObject payment) throws Exception {
        JSONObject student = school.describe(school.find("students", "StudentId", payment.getString("StudentId")));
        return School.pick(payment, "TransactionId", "PaymentDate", "StudentId", "TotalAmount", "TotalDiscountAmount",
                        "TotalFineAmount", "TotalPaidAmount")
                .put("InvoiceNumber", payment.getString("InvoiceNo"))
                .put("PaymentMode", school.find("paymentModes", "paymentId", payment.getString("PaymentMode")).getString("paymentTypeName"))
                .put("StudFullName", student.getString("StudentName")).put("CourseName", student.getString("Course"))
                .put("BatchName", student.getString("Batch"));
    }

    private static JSONObject receipt(School school, JSONObject payment) throws Exception {
        JSONObject student = school.describe(school.find("students", "StudentId", payment.getString("StudentId")));
        JSONArray months = new JSONArray();
        for (JSONObject month : school.rows("feeMonths")) {
            JSONArray details = new JSONArray();
            JSONArray lines = payment.getJSONArray("Lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (line.getString("MonthId").equals(month.getString("MonthId"))) {
                    details.put(new JSONObject().put("FeeType", school.find("feeHeads", "FeeItemId", line.getString("FeeItemId")).getString("FeeItemName"))
                            .put("Discount", line.getString("Discount")).put("Fine", line.getString("Fine")).put("TotalAmount", line.getString("Amount")));
                }
            }
            if (details.length() > 0) {
                months.put(new JSONObject().put("MonthName", month.getString("MonthName")).put("FeeDetails", details));
            }
        }
        return School.pick(payment, "PaymentDate", "TransactionId", "InvoiceNo", "TotalDiscountAmount", "TotalFineAmount", "TotalPaidAmount")
                .put("Status", "True").put("StudentName", student.getString("StudentName")).put("RollNo", student.getString("RollNo"))
                .put("Course", student.getString("Course")).put("Batch", student.getString("Batch"))
                .put("EnrollmentNo", student.getString("EnrollmentNo")).put("PaidMonth", months);
    }

    /** Makes the receipt of a payment as a one-page PDF at /UserUploads/FeeRecipts/<school>_<transaction>.pdf. */
    private static void store_receipt(School school, JSONObject payment) throws Exception {
        JSONObject receipt = receipt(school, payment);
        List<String> lines = new ArrayList<>();
        lines.add(school.data.getJSONObject("school").getString("SchoolName") + " - Fee Receipt");
        lines.add("Transaction Id: #" + receipt.getString("TransactionId") + "   Invoice No: " + receipt.getString("InvoiceNo"));
        lines.add("Payment Date: " + receipt.getString("PaymentDate"));
        lines.add(receipt.getString("StudentName") + ", Roll No: " + receipt.getString("RollNo") + ", Enrollment No.: " + receipt.getString("EnrollmentNo"));
        lines.add("Class: " + receipt.getString("Course") + ", Section: " + receipt.getString("Batch"));
        JSONArray months = receipt.getJSONArray("PaidMonth");
        for (int m = 0; m < months.length(); m++) {
            lines.add(months.getJSONObject(m).getString("MonthName"));
            JSONArray details = months.getJSONObject(m).getJSONArray("FeeDetails");
            for (int i = 0; i < details.length(); i++) {
                JSONObject line = details.getJSONObject(i);
                lines.add("    " + line.getString("FeeType") + ": " + line.getString("TotalAmount") + "   Discount: "
                        + line.getString("Discount") + "   Fine: " + line.getString("Fine"));
            }
        }
        lines.add("Discount: " + receipt.getString("TotalDiscountAmount") + "   Fine: " + receipt.getString("TotalFineAmount")
                + "   Total Paid: " + receipt.getString("TotalPaidAmount"));

        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        school.files.put("/UserUploads/FeeRecipts/" + school.data.getJSONObject("school").getString("SchoolId") + "_"
                + payment.getString("TransactionId") + ".pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
