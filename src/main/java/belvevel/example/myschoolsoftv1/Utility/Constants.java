/*
 * Holds the server address and every endpoint URL the app calls, each built by appending a
 * controller/action path to base_url. The groups cover admin and session data, timetables,
 * notifications, homework, student management and attendance, staff, fees, library, the leave
 * calendar and examinations. The class has no methods or state beyond these constants. Callers
 * read a field and make their own request, so each URL's method, parameters and response shape are
 * set by the calling code and the server, not here.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class Constants {

    /**
     * Every other constant is appended to this value, so changing it moves all endpoints at once.
     * It must keep its trailing slash, because each path is appended with no separator: base_url +
     * "APPAdmin/ValidUser" gives .../API/APPAdmin/ValidUser.
     */
    public static final String base_url = "https://portal.example/API/";
      /**
       * base_url is a static final String set from a literal, so each of these concatenations is a
       * compile-time constant that Java inlines into the classes that read it. After a path is
       * edited, any class compiled against the old value keeps that value until it is rebuilt too.
       */
      public static final String VerifyUrl = base_url + "APPAdmin/ValidUser";

    /**
     * These APPAdmin endpoints cover per-role home data for the four user types, notifications,
     * session changes, password changes, lists and font size. CourseInfo/CourseInfoAll and
     * BatchInfo/BatchInfoAll are distinct server actions, not aliases.
     */
    public static final String Admin_Home_Url = base_url + "APPAdmin/AdminHome";
    public static final String Student_Home_Url = base_url + "APPAdmin/StudentHome";
    public static final String Teacher_Home_Url = base_url + "APPAdmin/TeacherHome";
      public static final String Parent_Home_Url = base_url + "APPAdmin/ParentHome";
    public static final String Notification_Url = base_url + "APPAdmin/Notification";
      public static final String ChangeSession_Url = base_url + "APPAdmin/ChangeSession";
    public static final String Change_Password_Url = base_url + "APPAdmin/ChangePassword";
      public static final String Student_List_Url = base_url + "APPAdmin/StudentList";
      public static final String Teacher_Class_Url = base_url + "APPAdmin/ClassTeacher";
    public static final String SessionInfo_Url = base_url + "APPAdmin/SessionInfo";
      public static final String CourseInfo_Url = base_url + "APPAdmin/CourseInfo";
      public static final String BatchInfo_Url = base_url + "APPAdmin/BatchInfo";
      public static final String CourseInfoAll_Url = base_url + "APPAdmin/CourseInfoAll";
    public static final String BatchInfoAll_Url = base_url + "APPAdmin/BatchInfoAll";
    public static final String FontSize_Url = base_url + "APPAdmin/FontSize";


       /**
        * Timetable lookups are split by who asks: an admin viewing a student's timetable, a
        * teacher, or a student.
        */
       public static final String AdminStudentTimeTable_Url = base_url + "APPTimeTable/AdminStudentTimeTable";
      public static final String TeacherTimeTable_Url = base_url + "APPTimeTable/TeacherTimeTable";
      public static final String StudentTimeTable_Url = base_url + "APPTimeTable/StudentTimeTable";

      /**
       * The list and count constants for a role resolve to the identical path, so both reach the
       * same server action. They are separate fields, so editing one path leaves the other
       * unchanged.
       */
      public static final String Student_Notification_list_Url = base_url + "APPNotification/GetStudentNotification";
    public static final String Student_Notification_count_Url = base_url + "APPNotification/GetStudentNotification";

      public static final String Teacher_Notification_list_Url = base_url + "APPNotification/GetTeacherNotification";
    public static final String Teacher_Notification_count_Url = base_url + "APPNotification/GetTeacherNotification";
    public static final String PushNotificationList_Url = base_url + "APPNotification/GetPushNotification";


    /**
     * Homework endpoints, from the timetable course/subject lookup through creation to the detail
     * and image views.
     */
    public static final String TimeTableCourseSubject_Url = base_url + "APPHomeWork/TimeTableCourseSubject";
      public static final String MakeHome_Url = base_url + "APPHomeWork/CreateHomeWork";
      public static final String Bind_HomeWork_Url = base_url + "APPHomeWork/Bind_HomeWork";
      public static final String ViewHomeWork_Url = base_url + "APPHomeWork/HomeWorkDetails";
    public static final String ViewImgHomeWork_Url = base_url + "APPHomeWork/viewHomeWorkImage";

           /**
            * Attendance reports (overall and date-wise), plus reading and submitting student
            * attendance, all under APPStudentManagement.
            */
           public static final String Rpt_Stud_Attendance_Url = base_url + "APPStudentManagement/Rpt_StudAttendance";
      public static final String Rpt_Stud_Attendance_date_wise_Url = base_url + "APPStudentManagement/Rpt_StudAttendanceDateWise";
         public static final String Stud_Attendance_Url = base_url + "APPStudentManagement/StudAttendance";
     public static final String Stud_Make_Attendance_Url = base_url + "APPStudentManagement/MakeStudAttendance";

           public static final String Test_Url = base_url + "APPTest/ChartData";

          /**
           * Student_Details_Url and Student_List_Url end in the same action name but sit under
           * different controllers (APPStudentManagement and APPAdmin), so they are different
           * server routes.
           */
          public static final String Student_Details_Url = base_url + "APPStudentManagement/StudentList";
       public static final String Get_StudentDetails_Url = base_url + "APPStudentManagement/StudentDetails";
        public static final String Update_StudentDetails_Url = base_url + "APPStudentManagement/UpdateStudentDetails";
      public static final String TeachingStaff_Details_Url = base_url + "APPStaff/TeachingStaffList";
      public static final String NonTeachingStaff_Details_Url = base_url + "APPStaff/NonTeachingStaffList";

      public static final String Online_Class_Url = base_url + "APPOnlineTimeTable/StudentOnlineClasses";
      public static final String Rpt_Parent_Attendance_Url = base_url + "APPAttendanceManagement/rpt_attendance_parents";
 public static final String Rpt_Parent_Fee_Transaction_History_Url = base_url + "APPFeeManagement/FeeTransactionHistory";

          /**
           * Fee endpoints under APPFeeManagement cover payment types, fee process types, payable
           * months, generating and submitting a payment, the next due fee and resetting a payment.
           * The receipt and daily report URLs below sit under the same controller.
           */
          public static final String Fee_payment_Type_Url = base_url + "APPFeeManagement/PaymentType";
     public static final String Fee_Process_Type_Url = base_url + "APPFeeManagement/FeeProcessType";
      public static final String Payment_Month_Url = base_url + "APPFeeManagement/PayMonthList";
       public static final String Generate_PayFee_Url = base_url + "APPFeeManagement/GeneratePayFee";
      public static final String Fee_Payment_Url = base_url + "APPFeeManagement/FeePayment";
      public static final String NextFeeDue_Url = base_url + "APPFeeManagement/NextFeeDue";
     public static final String Reset_Payment_Url = base_url + "APPFeeManagement/ResetPayment";

    public static final String Rpt_FeeRecipts_Url = base_url + "APPFeeManagement/FeeRecipts";
    public static final String Rpt_Daily_Fee_Reports_Url = base_url + "APPFeeManagement/DailyFeeReports";

    public static final String Library_Card_Url = base_url + "APPLibrary/GetLibraryCard";
    public static final String Library_Card_Details_Url = base_url + "APPLibrary/GetLibraryCardDetails";
    public static final String User_app_instance_Url = base_url + "APPAdmin/AppInstanceDetails";
    public static final String User_Status_Url = base_url + "APPAdmin/UserStatus";

    /**
     * Unlike the other names this one has no _Url suffix, but it is built the same way and holds a
     * full URL like the rest.
     */
    public static final String AppVersion = base_url + "APPAdmin/CheckAppVersion";





    public static final String GenerateLeaveCalender_Url = base_url + "APPHRMS/GenerateLeaveCalender";


    /**
     * The examination endpoints form the largest group: reading and updating remarks and status,
     * teacher-wise exam lists and allotted marks, tabulation, marks allotment, result preview,
     * generation and publishing, and student-side result views.
     */
    public static final String Exam_Result_Remarks_Url = base_url + "APPExamination/ExamResultRemarks";
    public static final String Exam_Result_Status_Url = base_url + "APPExamination/ExamResultStatus";
    public static final String Exam_Update_Result_Remarks_Url = base_url + "APPExamination/ExamUpdateResultRemarks";
        public static final String Exam_Update_Result_Status_Url = base_url + "APPExamination/ExamUpdateResultStatus";


public static final String ExamList_Teacher_Wise_Url= base_url + "APPExamination/ExamListTeacherWise";
 public static final String Exam_Alloted_Marks_Details_Teacher_Wise_Url= base_url + "APPExamination/AllotedMarksDetailsTeacherWise";

    public static final String Exam_Result_Preview_Url= base_url + "APPExamination/ResultPreview";
public static final String Exam_Published_Result_Student_Wise_Url= base_url + "APPExamination/PublishResultStudentWise";


  public static final String Exam_List_For_Tabulation_Url= base_url + "APPExamination/ExamListForTabulation";
            public static final String Exam_Student_List_For_Tabulation_Url= base_url + "APPExamination/ExamStudentListForTabulation";
 public static final String Exam_Marks_Tabulation_Url= base_url + "APPExamination/ExamTabulation";

      /**
       * Path segments are sent exactly as written, so any edit to one changes which server action
       * is reached. Exam_list_Url and Exam_List differ only in letter case but point to different
       * actions (ExaminatonList and ExaminatonInfo).
       */
      public static final String Exam_list_Url= base_url + "APPExamination/ExaminatonList";
       public static final String Exam_List = base_url + "APPExamination/ExaminatonInfo";
      public static final String Marks_Allotment_Url = base_url + "APPExamination/MarksAllotment";
      public static final String Generate_Marks_Allotment_Url = base_url + "APPExamination/GenerateMarksAllotment";
       public static final String Exam_Result_Student_View_Url = base_url + "APPExamination/ExaminatonResultStudentView";
            public static final String Exam_Result_Student_Wise_Url= base_url + "APPExamination/ExaminatonListStudentView";
    public static final String Exam_Result_Generation_Url= base_url + "APPExamination/ExamResultGeneration";
    public static final String Exam_Generated_Result_Url= base_url + "APPExamination/StudentListForGeneratedResult";
    public static final String Exam_List_Result_Generation_Url= base_url + "APPExamination/ExamListForResultGeneration";
    public static final String Exam_Result_Student_List_Publish_Url= base_url + "APPExamination/StudentListForPublishResult";
    public static final String Exam_Result_Publish_Url= base_url + "APPExamination/PublishResult";



}
