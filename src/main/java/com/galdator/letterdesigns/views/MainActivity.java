/*
 * Home screen that seeds the local database on first launch and then routes the user to the app's
 * other screens. On the first launch, init finds the saved flag false, so seedFirstRunData inserts
 * one sample profile and a fixed catalogue of letter templates on an RxJava IO thread behind a
 * progress dialog; the cards get their click handlers only after that finishes. The download card
 * goes through a static interstitial-ad gate: BackPressedAd stores a listener, the ad callbacks or
 * BackScreen run it, and BackScreen starts the next load while under the ad limit. The ad state is
 * held in static fields shared by every instance, and LoadAd needs mainContext set before it runs.
 * The options menu and the back-press rating prompt complete the screen.
 */
package com.galdator.letterdesigns.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;
import com.galdator.letterdesigns.utility.adBackScreenListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Each instance builds its own views and database helper. The ad fields further down are static,
 * so a second MainActivity shares the loaded ad, the pending listener and the context with the
 * first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These layouts act as tappable cards. They have no click listeners until setClickList runs,
     * so taps during first-run seeding do nothing.
     */
    LinearLayout cardProfile, cardCreate, cardDownload, cardTemplate;
    Toolbar toolBar;
    String playStoreUrl = "", strUri = "";
    /**
     * Holds the seeding subscription so onDestroy can drop it. It stays empty when the saved flag
     * is already true.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Created in init and used by addTemplateData on the IO thread, so it must exist before
     * seedFirstRunData subscribes.
     */
    DatabaseHelper myDB;
    /**
     * Shown for the whole seeding run and dismissed in the main-thread subscriber. It is created
     * in init even when no seeding happens.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before LoadAd, which reads this static context. It is the application's
        // context, so the static field keeps no screen alive.
        mainContext = getApplicationContext();
        // Loading is asynchronous, so starting here gives an ad time to arrive before the user
        // taps the download card. Until the load callback fires, admob_interstitial stays null and
        // the first taps skip the ad.
        LoadAd();
        // The content view is set before init, because init looks up the toolbar and cards with
        // findViewById.
        init();
    }

    /**
     * First-run seeding still under way is dropped with the screen, so it no longer holds or
     * touches it. The saved flag is still false then, so the next MainActivity seeds again.
     */
    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Binds the views and the helper, then picks one of two paths from the saved preference. When
     * the flag is false it seeds first and wires the cards afterwards. When the flag is true it
     * wires the cards at once.
     */
    private void init() {
        progressDialog = new ProgressDialog(this);
        toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        // setSupportActionBar on the previous line installs the toolbar as the action bar, so
        // getSupportActionBar returns it here and the title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cardProfile = findViewById(R.id.cardProfile);
        cardCreate = findViewById(R.id.cardCreate);
        cardDownload = findViewById(R.id.cardDownload);
        cardTemplate = findViewById(R.id.cardTemplate);
        myDB = new DatabaseHelper(MainActivity.this);
        // The flag is false on a fresh install, and also when an earlier seeding run was cleared
        // in onDestroy before its subscriber ran.
        if (!AppPref.isSave(this)) {
            seedFirstRunData();
        } else {
            setClickList();
        }

    }

    /**
     * The order is: show the dialog, insert every row off the main thread, then on the main thread
     * dismiss the dialog, set the flag and wire the cards. Because observeOn moves the subscriber
     * to the main thread, the dialog and view calls never run on the IO thread.
     */
    private void seedFirstRunData() {
        progressDialog.show();
        // The callable returns a value only because an RxJava 2 Observable cannot emit null. The
        // subscriber ignores that value and treats any emission as completion of the inserts.
        disposable.add(Observable.fromCallable(() -> {
                    addTemplateData();
                    return false;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                    progressDialog.dismiss();
                                    // The flag is written only after every insert has returned. A
                                    // run interrupted before this point therefore leaves the flag
                                    // false and repeats the seeding on the next launch.
                                    AppPref.setSave(MainActivity.this, true);
                                    // Cards are wired last, so no screen that reads templates can
                                    // be opened while the rows are still being written.
                                    setClickList();
                                }
                        ));
    }


    /**
     * The profile, create and template cards start their screens directly. Only the download card
     * passes through the ad gate, so it may wait for an interstitial to close before navigating.
     */
    public void setClickList() {
        cardProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        cardCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LetterChooseTemplates.class);
                startActivity(intent);
            }
        });

        cardDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's BackScreen runs in one of three ways. It runs at once when no ad
                // is shown on this turn. It runs after the user closes the ad. It runs when the ad
                // fails to show or throws from show.
                BackPressedAd(MainActivity.this, new adBackScreenListener() {
                    @Override
                    public void BackScreen() {
                        // The boolean extra is stored under this exact key string, so the
                        // receiving screen has to look it up with the same spelling.
                        Intent intent = new Intent(MainActivity.this, ListPDFActivity.class).putExtra("isFromDowmnload", true);
                        startActivity(intent);
                    }
                });
            }
        });

        cardTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, TemplateActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on the IO thread from seedFirstRunData. It writes one profile row and then 216 template
     * rows, and it touches no views. The template rows are grouped by category, and the categories
     * come in alphabetical order, from Acceptance to Welcome.
     */
    private void addTemplateData() {
        // The profile id comes from AppConstants.getUniqueId, so a repeated seeding run produces a
        // profile row with a different id.
        myDB.insertData(AppConstants.getUniqueId(), "Sample Name", "System Analyst", "Demo Corporation", "100 Sample Street, Sample City - 00000", "555-010-0100", "555-010-0101", "", "", "www.sample.example", "sample@mail.example", "logo11.png", true);

        // Template ids are fixed literals that run from 1 to 216 in steps of one with no gaps, in
        // the same order as the calls. Inserting a row in the middle therefore means renumbering
        // every later call.
        myDB.insertTemplateData(1, "Acceptance Letter", "Promotion Acceptance Letter", "acceptanceletter.html");
        myDB.insertTemplateData(2, "Acceptance Letter", "Job Acceptance Letter", "jobacceptanceletter.html");
        myDB.insertTemplateData(3, "Acceptance Letter", "Admission Acceptance Letter", "admissionacceptanceletter.html");
        myDB.insertTemplateData(4, "Acceptance Letter", "Resignation Acceptance Letter", "resignationacceptanceletter.html");
        myDB.insertTemplateData(5, "Acceptance Letter", "Internship Acceptance Letter", "internshipacceptanceletter.html");

        myDB.insertTemplateData(6, "Acknowledgement Letter", "Complaint Acknowledgement Letter", "complaintacknowledgementletter.html");
        myDB.insertTemplateData(7, "Acknowledgement Letter", "Resume /Job Application Acknowledgement Letter", "resumejobapplicationacknowledgementletter.html");
        myDB.insertTemplateData(8, "Acknowledgement Letter", "Acknowledgement of Resignation Letter", "resin.html");
        myDB.insertTemplateData(9, "Acknowledgement Letter", "Acknowledgement of Job Offer", "acknowledgementsampleforajoboffer.html");
        myDB.insertTemplateData(10, "Acknowledgement Letter", "Acknowledgement of Cheque Received", "acknowledgementofchequeorpaymentreceived.html");
        myDB.insertTemplateData(11, "Acknowledgement Letter", "Membership Acknowledgement of Payment Received", "membershipacknowledgementofchequeorpaymentreceived.html");

        myDB.insertTemplateData(12, "Address Change Letter", "Address Change Letter to Bank", "addresschangelettertobank.html");
        myDB.insertTemplateData(13, "Address Change Letter", "Company Address Change Letter", "companyaddresschangeletter.html");

        myDB.insertTemplateData(14, "Adjustment Letter", "Adjustment Letter", "adjustmentletter.html");
        myDB.insertTemplateData(15, "Adjustment Letter", "Claim and Adjustment letter", "claimandadjustmentletter.html");

        myDB.insertTemplateData(16, "Announcement Letter", "Promotion Announcement Letter", "promotionannouncementletter.html");
        myDB.insertTemplateData(17, "Announcement Letter", "Retirement Announcement Letter", "retirementannouncementletter.html");
        myDB.insertTemplateData(18, "Announcement Letter", "Bonus Announcement Letter", "bonusannouncementletter.html");
        myDB.insertTemplateData(19, "Announcement Letter", "Birthday Announcement Letter", "birthdayannouncementletter.html");
        myDB.insertTemplateData(20, "Announcement Letter", "Sales Announcement Letter", "salesannouncementletter.html");
        myDB.insertTemplateData(21, "Announcement Letter", "Wedding Announcement Letter", "weddingannouncementletter.html");

        myDB.insertTemplateData(22, "Apology Letter", "Customer Apology Letter", "customerapologyletter.html");
        myDB.insertTemplateData(23, "Apology Letter", "Personal Apology Letter", "personalapologyletter.html");
        myDB.insertTemplateData(24, "Apology Letter", "Apology for Profile Behavior ", "apologyemailtoanemployeeforbehavior.html");
        myDB.insertTemplateData(25, "Apology Letter", "Apology Letter to Co-worker", "apologylettertocoworker.html");
        myDB.insertTemplateData(26, "Apology Letter", "Apology Letter to Boss", "apologylettertoboss.html");

        myDB.insertTemplateData(27, "Appeal Letter", "Appeal Letter For After a Demotion or Termination", "appealletterforafterademotionortermination.html");

        myDB.insertTemplateData(28, "Application Letter", "Internship Application Letter", "Internshipapplicationletter.html");
        myDB.insertTemplateData(29, "Application Letter", "Job Application Letter", "jobapplicationletter.html");
        myDB.insertTemplateData(30, "Application Letter", "Leave Application Letter", "leaveapplicationletter.html");
        myDB.insertTemplateData(31, "Application Letter", "Loan Application Letter", "loanapplicationletter.html");
        myDB.insertTemplateData(32, "Application Letter", "Collage Application Letter", "schoolapplicationletter.html");
        myDB.insertTemplateData(33, "Application Letter", "Scholarship Application Letter", "scholarshipapplicationletter.html");
        myDB.insertTemplateData(34, "Application Letter", "Visa Application Letter", "visaapplicationletter.html");
        myDB.insertTemplateData(35, "Application Letter", "Birth Certificate Application Letter", "birthcertificateapplicationletter.html");
        myDB.insertTemplateData(36, "Application Letter", "Application for Leave Extension", "applicationforleaveextension.html");

        myDB.insertTemplateData(37, "Business Letter", "Business Agreement Letter", "businessagreementletter.html");
        myDB.insertTemplateData(38, "Business Letter", "Business Rejection Letter", "businessrejectionletter.html");
        myDB.insertTemplateData(39, "Business Letter", "Business Proposal Letter", "businessproposalletter.html");
        myDB.insertTemplateData(40, "Business Letter", "Letter of Understanding", "letterofunderstanding.html");
        myDB.insertTemplateData(41, "Business Letter", "Letter of Intent", "letterofintent.html");
        myDB.insertTemplateData(42, "Business Letter", "Letter of Courtesy", "letterofcourtesy.html");

        myDB.insertTemplateData(43, "Cancellation Letter", "Cancel a Membership or Subscription", "cancelamembershiporsubscription.html");
        myDB.insertTemplateData(44, "Cancellation Letter", "Cancel or Postpone an Appointment ", "cancelorpostponeanappointment.html");
        myDB.insertTemplateData(45, "Cancellation Letter", "Cancel a Reservation", "cancelareservation.html");
        myDB.insertTemplateData(46, "Cancellation Letter", "Cancel an Order", "cancelanorder.html");
        myDB.insertTemplateData(47, "Cancellation Letter", "Cancel or Withdraw Customers Account Letter", "cancelorwithdrawcustomersaccountletter.html");
        myDB.insertTemplateData(48, "Cancellation Letter", "Cancellation of Lease Agreement", "cancellationofleaseagreement.html");
        myDB.insertTemplateData(49, "Cancellation Letter", "Cancellation of Subscription Letter", "cancellationofsubscriptionletter.html");
        myDB.insertTemplateData(50, "Cancellation Letter", "Credit Card Cancellation Letter", "creditcardcancellationletter.html");
        myDB.insertTemplateData(51, "Cancellation Letter", "Insurance Cancellation Letter", "insurancecancellationletter.html");
        myDB.insertTemplateData(52, "Cancellation Letter", "Purchase Agreement Cancellation Letter", "purchaseagreementcancellationletter.html");
        myDB.insertTemplateData(53, "Cancellation Letter", "Tenancy Contract Cancellation Letter", "tenancycontractcancellationletter.html");

        myDB.insertTemplateData(54, "Celebration/Festival Letter", "Happy Christmas Letter", "happy_christmas_letter.html");
        myDB.insertTemplateData(55, "Celebration/Festival Letter", "Happy Diwali Letter", "happydiwaliletter.html");
        myDB.insertTemplateData(56, "Celebration/Festival Letter", "Happy New Year Letter to Friend ", "happynewyearlettertofriend.html");
        myDB.insertTemplateData(57, "Celebration/Festival Letter", "Happy New Year to Employees", "happynewyeartoemployees.html");
        myDB.insertTemplateData(58, "Celebration/Festival Letter", "Happy Friendship Day Letter", "happyfriendshipdayletter.html");

        myDB.insertTemplateData(59, "Claim Letter", "Authorization Letter to Claim", "authorizationlettertoclaim.html");
        myDB.insertTemplateData(60, "Claim Letter", "Direct Claim Letter", "directclaimletter.html");
        myDB.insertTemplateData(61, "Claim Letter", "No Claim Declaration Letter", "noclaimdeclarationletter.html");
        myDB.insertTemplateData(62, "Claim Letter", "Requesting No Claim Letter", "requestingnoclaimletter.html");

        myDB.insertTemplateData(63, "Complaint Letter", "Product or Customer Complaint Letter", "customercomplaintletter.html");
        myDB.insertTemplateData(64, "Complaint Letter", "Official Business Complaint Letter", "officialbusinesscomplaintletter.html");

        myDB.insertTemplateData(65, "Compliment Letter", "Compliment Letter from Company ", "complimentlettertocompany.html");
        myDB.insertTemplateData(66, "Compliment Letter", "Compliment Letter for Promotion", "complimentletterforpromotion.html");
        myDB.insertTemplateData(67, "Compliment Letter", "Compliment Letter to a Boss", "complimentlettertoaboss.html");
        myDB.insertTemplateData(68, "Compliment Letter", "Compliment Letter to an Profile", "complimentlettertoanemployee.html");

        myDB.insertTemplateData(69, "Condolence Letter", "Business Condolence Letter", "businesscondolenceletter.html");
        myDB.insertTemplateData(70, "Condolence Letter", "Official Condolence Letter", "officialcondolenceletter.html");

        myDB.insertTemplateData(71, "Confirmation Letter", "Meeting/Appointment Confirmation Letter", "meetingappointmentconfirmationletter.html");
        myDB.insertTemplateData(72, "Confirmation Letter", "Order Confirmation Letter", "orderconfirmationletter.html");
        myDB.insertTemplateData(73, "Confirmation Letter", "Interview Confirmation Letter", "interviewconfirmationletter.html");
        myDB.insertTemplateData(74, "Confirmation Letter", "Employment Confirmation Letter", "employmentconfirmationletter.html");
        myDB.insertTemplateData(75, "Confirmation Letter", "Agreement Confirmation Letter", "agreementconfirmationlettertemplate.html");

        myDB.insertTemplateData(76, "Congratulations Letter", "New Job Congratulations Letter", "newjobcongratulationsletter.html");
        myDB.insertTemplateData(77, "Congratulations Letter", "Congratulations Letter for Achievement", "congratulationletterforachievement.html");
        myDB.insertTemplateData(78, "Congratulations Letter", "Congratulations Letter to a Friend", "congratulationlettertoafriend.html");

        // Category text is stored exactly as written. Here and in several other groups, such as
        // "Farewell Letter " and "Inquiry Letter ", it ends with a space, so any lookup by
        // category must use these exact strings.
        myDB.insertTemplateData(79, "Cover Letter ", "Cover Letter for Job Application", "coverletterforjobapplication.html");
        myDB.insertTemplateData(80, "Cover Letter ", "Cover Letter for Prospective Job", "coverletterforprospectivejob.html");
        myDB.insertTemplateData(81, "Cover Letter ", "Cold Cover Letter ", "coldcoverletter.html");
        myDB.insertTemplateData(82, "Cover Letter ", "Mention a Referral in a Cover Letter", "mentionareferralinacoverletter.html");
        myDB.insertTemplateData(83, "Cover Letter ", "Professional Cover Letter ", "professionalcoverletter.html");
        myDB.insertTemplateData(84, "Cover Letter ", "Cover Letter for Experienced Candidate", "coverletterforexperiencedcandidates.html");
        myDB.insertTemplateData(85, "Cover Letter ", "Relocation Cover Letter", "relocationcoverletter.html");
        myDB.insertTemplateData(86, "Cover Letter ", "Generic Cover Letter", "genericcoverletter.html");

        myDB.insertTemplateData(87, "Demand Letter", "Demand Letter", "demandletter.html");
        myDB.insertTemplateData(88, "Demand Letter", "Rent Demand Letter", "rentdemandletter.html");

        myDB.insertTemplateData(89, "Dispute Letter", "Dispute Letter for Error Billing", "disputletterforerrorbilling.html");
        myDB.insertTemplateData(90, "Dispute Letter", "Credit Report Dispute Letter", "creditreportdisputeletter.html");

        myDB.insertTemplateData(91, "Donation / Sponsorship Request Letter", "Donation Request Letter", "donationrequestletter.html");
        myDB.insertTemplateData(92, "Donation / Sponsorship Request Letter", "Sponsorship Letter", "sponsorshipletter.html");

        myDB.insertTemplateData(93, "Employment Letter", "Job Offer Letter", "jobofferletter.html");
        myDB.insertTemplateData(94, "Employment Letter", "Proof of Employment Letter", "proofofemploymentletter.html");
        myDB.insertTemplateData(95, "Employment Letter", "Employment Verification for Current Profile", "employmentverificationforcurrentemployee.html");
        myDB.insertTemplateData(96, "Employment Letter", "Employment Verification for Past Profile", "employmentverificationforpastemployee.html");
        myDB.insertTemplateData(97, "Employment Letter", "Profile Verification Request Letter", "employmentverificationrequestletter.html");

        myDB.insertTemplateData(98, "Excuse Letter", "Excuse Letter at Work", "excuseletteratwork.html");
        myDB.insertTemplateData(99, "Excuse Letter", "Jury Duty Excuse Letter", "jurydutyexcuseletter.html");
        myDB.insertTemplateData(100, "Excuse Letter", "Excuse Letter for Being Absent In School", "excuseletterforbeingabsentinschool.html");

        myDB.insertTemplateData(101, "Experience Letter", "Experience Certificate Letter", "experiencecertificate.html");
        myDB.insertTemplateData(102, "Experience Letter", "Work Experience Confirmation Letter", "workexperienceconfirmationletter.html");
        myDB.insertTemplateData(103, "Experience Letter", "Work Experience Verification Letter ", "workexperienceverificationletter.html");

        myDB.insertTemplateData(104, "Farewell Letter ", "Farewell Letter by Profile", "farewelllettertoaco-worker.html");
        myDB.insertTemplateData(105, "Farewell Letter ", "Farewell Letter to Profile", "farewelllettertoemployee.html");
        myDB.insertTemplateData(106, "Farewell Letter ", "Farewell Letter to Boss", "farewelllettertoboss.html");

        myDB.insertTemplateData(107, "Follow-Up Letter ", "Follow-up Letter after Job Rejection", "followupletterafterjobrejection.html");
        myDB.insertTemplateData(108, "Follow-Up Letter ", "Follow-up Letter after a Networking Event", "followuplettertoacontactfromanetworkingevent.html");
        myDB.insertTemplateData(109, "Follow-Up Letter ", "Follow-up Letter to a Job Application", "followuplettertoa jobapplication.html");
        myDB.insertTemplateData(110, "Follow-Up Letter ", "Job Fair Follow-up Letter", "jobfairfollowupletter.html");
        myDB.insertTemplateData(111, "Follow-Up Letter ", "Job Interview Follow-up Thank You Letter", "jobinterviewfollowupthankyouletter.html");

        myDB.insertTemplateData(112, "Friendly Letter", "Friendship Letter", "friendshipletter.html");
        myDB.insertTemplateData(113, "Friendly Letter", "Proud Letter to a Friend", "proudlettertoafriend.html");

        myDB.insertTemplateData(114, "Fund Raising / Asking Letter", "Fund Raising / Asking Letter", "fundraisingaskingletter.html");

        myDB.insertTemplateData(115, "Get Well Letter ", "Get Well Letter to Boss", "getwelllettertoboss.html");
        myDB.insertTemplateData(116, "Get Well Letter ", "Get Well Letter to Friends / Relatives", "getwelllettertofriendsrelatives.html");

        myDB.insertTemplateData(117, "Gratitude Letter", "Gratitude Letter towards a Friend", "gratitudelettertowardsafriend.html");
        myDB.insertTemplateData(118, "Gratitude Letter", "Gratitude Letter towards a Parents", "gratitudelettertowardsparents.html");
        myDB.insertTemplateData(119, "Gratitude Letter", "Formal Gratitude ", "formalgratitudeletter.html");

        myDB.insertTemplateData(120, "Inquiry Letter ", "Product Inquiry Letter ", "productinquiryletter.html");
        myDB.insertTemplateData(121, "Inquiry Letter ", "Service Inquiry Letter ", "serviceinquiryletter.html");
        myDB.insertTemplateData(122, "Inquiry Letter ", "Job Inquiry Letter ", "jobinquiryletter.html");
        myDB.insertTemplateData(123, "Inquiry Letter ", "Letter of Interest", "letterofinterest.html");

        myDB.insertTemplateData(124, "Invitation Letter", "Official Invitation Letter", "officialInvitationletter.html");
        myDB.insertTemplateData(125, "Invitation Letter", "Interview Invitation Letter", "interviewinvitationletter.html");

        myDB.insertTemplateData(126, "Leave Letter", "Sick Leave Letter", "sickleaveletter.html");
        myDB.insertTemplateData(127, "Leave Letter", "Vacation Leave Letter", "vacationleaveletter.html");
        myDB.insertTemplateData(128, "Leave Letter", "Medical Leave Letter", "medicalleaveletter .html");
        myDB.insertTemplateData(129, "Leave Letter", "Annual Leave Letter", "annualleaveletter.html");
        myDB.insertTemplateData(130, "Leave Letter", "Emergency Leave Letter", "emergencyleaveletter.html");
        myDB.insertTemplateData(131, "Leave Letter", "Marriage Leave Letter", "marriageleaveletter .html");
        myDB.insertTemplateData(132, "Leave Letter", "Paternity Leave Letter", "paternityleaveletter.html");
        myDB.insertTemplateData(133, "Leave Letter", "Maternity Leave Letter", "maternityleaveletter.html");
        myDB.insertTemplateData(134, "Leave Letter", "Bereavement Leave Letter", "bereavementleaveletter.html");
        myDB.insertTemplateData(135, "Leave Letter", "Leave Extension Letter", "leaveextensionletter.html");
        myDB.insertTemplateData(136, "Leave Letter", "Sick Leave Extension Letter", "sickleaveextensionletter.html");
        myDB.insertTemplateData(137, "Leave Letter", "Casual Leave Letter", "casualleaveletter.html");

        myDB.insertTemplateData(138, "Legal Letter", "Legal Action Letter", "legalactionletter.html");
        myDB.insertTemplateData(139, "Legal Letter", "Legal Rent Letter", "legalrentletter.html");

        myDB.insertTemplateData(140, "Name Change Letter", "Name Change Request Letter to School/collage", "namechangerequestlettertoschoolcollege.html");
        myDB.insertTemplateData(141, "Name Change Letter", "Name Change Request Letter to Bank", "namechangerequestlettertobank.html");

        myDB.insertTemplateData(142, "Order Letter", "Placing an Order Letter", "placinganorderletter.html");

        myDB.insertTemplateData(143, "Payment Letter", "Bill Payment Reminder Letter", "billpaymentreminderletter.html");
        myDB.insertTemplateData(144, "Payment Letter", "Bill Payment Request Letter", "billpaymentrequestletter.html");

        myDB.insertTemplateData(145, "Personal Letter", "Ask For Personal Advice", "askforpersonaladvice.html");
        myDB.insertTemplateData(146, "Personal Letter", "Best Friend Letter", "bestfriendletter.html");
        myDB.insertTemplateData(147, "Personal Letter", "Letter to My Best Friend", "lettertomybestfriend.html");

        myDB.insertTemplateData(148, "Petition Letter", "Academic Petition Letter", "academicpetitionletter.html");

        myDB.insertTemplateData(149, "Recommendation Letter ", "Recommendation Letter for Student", "recommendationletterforstudent.html");
        myDB.insertTemplateData(150, "Recommendation Letter ", "Recommendation Letter from Employer", "recommendationletterfromemployer.html");
        myDB.insertTemplateData(151, "Recommendation Letter ", "Academic Recommendation Letter", "academicrecommendationletter.html");
        myDB.insertTemplateData(152, "Recommendation Letter ", "Personal Recommendation Letter", "personalrecommendationletter.html");

        myDB.insertTemplateData(153, "Reference Letter", "Personal reference Letter", "personalreferenceletter.html");
        myDB.insertTemplateData(154, "Reference Letter", "Professional Reference Letter", "professionalreferenceletter.html");
        myDB.insertTemplateData(155, "Reference Letter", "Character Reference Letter", "characterreferenceletter.html");

        myDB.insertTemplateData(156, "Refusal Letter", "Rejection Letter after Interview", "rejectionletterafterinterview.html");
        myDB.insertTemplateData(157, "Refusal Letter", "Job Refusal Letter", "jobrefusalletter.html");

        myDB.insertTemplateData(158, "Rejoining Letter", "Rejoining Letter after Sick leave", "rejoiningletteraftersickleave.html");
        myDB.insertTemplateData(159, "Rejoining Letter", "Rejoining Letter to Previous Employer", "rejoininglettertopreviousemployer.html");

        myDB.insertTemplateData(160, "Request Letter", "Vacation Request Letter", "vacationrequestletter.html");
        myDB.insertTemplateData(161, "Request Letter", "Promotion Request Letter", "promotionrequestletter.html");
        myDB.insertTemplateData(162, "Request Letter", "Birth Certificate Request Letter", "birthcertificaterequestletter.html");
        myDB.insertTemplateData(163, "Request Letter", "Medical Record Request Letter", "medical_record_request_letter.html");
        myDB.insertTemplateData(164, "Request Letter", "Reference Request Letter", "referencerequestletter.html");
        myDB.insertTemplateData(165, "Request Letter", "Bank Statement Request Letter", "bankstatementrequestletter.html");
        myDB.insertTemplateData(166, "Request Letter", "Transfer Certificate Request Letter", "transfercertificaterequestletter.html");
        myDB.insertTemplateData(167, "Request Letter", "Request for a Retroactive Late Course Drop", "requestforaretroactivelatecoursedrop.html");
        myDB.insertTemplateData(168, "Request Letter", "Request Letter for Permanent Position", "requestletterforpermanentposition.html");
        myDB.insertTemplateData(169, "Request Letter", "Request Letter for Rejoining the Job", "requestletterforrejoiningthejob.html");
        myDB.insertTemplateData(170, "Request Letter", "Request Letter to Reopen Bank Account", "requestlettertoreopenbankaccount.html");
        myDB.insertTemplateData(171, "Request Letter", "Request Letter to Work from Home", "requestlettertoworkfromhome.html");
        myDB.insertTemplateData(172, "Request Letter", "Request To Work From Home during Maternity", "requesttoworkfromhomeduringmaternity.html");
        myDB.insertTemplateData(173, "Request Letter", "Business Information Request Letter", "businessinformationrequestletter.html");
        myDB.insertTemplateData(174, "Request Letter", "Letter Requesting a Pay Raise", "letterrequestingapayraise.html");
        myDB.insertTemplateData(175, "Request Letter", "Salary Increase Request Letter", "salaryincreaserequestletter.html");
        myDB.insertTemplateData(176, "Request Letter", "Letter to Custom Officer to Release Goods", "lettertocustomofficertoreleasegoods.html");

        myDB.insertTemplateData(177, "Resignation Letter", "Resignation Letter", "resignationletter.html");
        myDB.insertTemplateData(178, "Resignation Letter", "Resignation Relocation letter", "resignationrelocationletter.html");

        myDB.insertTemplateData(179, "Resolution Letter", "Temporary to Permanent Position Letter", "temporarytopermanentpositionletter.html");
        myDB.insertTemplateData(180, "Resolution Letter", "Corporate Resolution to Open a Bank Account", "corporateresolutiontoopenabankaccount.html");
        myDB.insertTemplateData(181, "Resolution Letter", "Board Resolution to Open Bank Account", "boardresolutiontoopenbankaccountformat.html");
        myDB.insertTemplateData(182, "Resolution Letter", "Resolution Letter", "resolutionletter.html");

        myDB.insertTemplateData(183, "Response / Reply letter", "Reply Negatively to a Suggestion", "replynegativelytoasuggestion.html");
        myDB.insertTemplateData(184, "Response / Reply letter", "Reply Positively to a Suggestion", "replypositivelytoasuggestion.html");
        myDB.insertTemplateData(185, "Response / Reply letter", "Response to Negative Review", "responsetonegativereview.html");

        myDB.insertTemplateData(186, "Retirement Letter", "Retirement Letter to Boss", "retirementlettertoboss.html");
        myDB.insertTemplateData(187, "Retirement Letter", "Retirement Letter to Coworker", "retirementlettertocoworker.html");
        myDB.insertTemplateData(188, "Retirement Letter", "Retirement Letter", "retirementletter.html");

        myDB.insertTemplateData(189, "Sales Letter", "Business Sales Letter", "businesssalesletter.html");
        myDB.insertTemplateData(190, "Sales Letter", "Effective Sales Letter", "effectivesalesletter.html");
        myDB.insertTemplateData(191, "Sales Letter", "Insurance Sales Letter", "insurancesalesletter.html");

        myDB.insertTemplateData(192, "Suggestion Letter", "Suggestion Letter to Customer", "suggestionlettertocustomer.html");
        myDB.insertTemplateData(193, "Suggestion Letter", "Suggestion Letter to Management", "suggestionlettertomanagement.html");

        myDB.insertTemplateData(194, "Sympathy Letter", "Sympathy Letter", "sympathyletter.html");
        myDB.insertTemplateData(195, "Sympathy Letter", "Sympathy Letter for Illness", "sympathyletterforillness.html");
        myDB.insertTemplateData(196, "Sympathy Letter", "Sympathy Letter with a Gift", "sympathyletterwithagift.html");

        myDB.insertTemplateData(197, "Termination Letter", "Job Termination Letter", "jobterminationletter.html");
        myDB.insertTemplateData(198, "Termination Letter", "Contract Termination Letter", "contractterminationletter.html");

        myDB.insertTemplateData(199, "Thanks Letter", "Personal Thank You Letter for Gift", "personalthankyouletterforgift.html");
        myDB.insertTemplateData(200, "Thanks Letter", "Business Thank You Letter for Recommendation", "businessthankyouletterforrecommendation.html");
        myDB.insertTemplateData(201, "Thanks Letter", "Thank You Letter after Interview", "thankyouletterafterinterview.html");
        myDB.insertTemplateData(202, "Thanks Letter", "Thank You Letter of Appreciation", "thankyouletterofappreciation.html");
        myDB.insertTemplateData(203, "Thanks Letter", "Thanking Coworker for Covering Maternity Leave", "employeethankyouletterforcoveringmaternityleave.html");
        myDB.insertTemplateData(204, "Thanks Letter", "Profile Thank You Letter", "employeethankyouletter.html");
        myDB.insertTemplateData(205, "Thanks Letter", "Job Interview Thank You Letter", "jobinterviewthankyouletter.html");
        myDB.insertTemplateData(206, "Thanks Letter", "Letter of Thanks for the Courtesy", "letterofthanksforthecourtesy.html");
        myDB.insertTemplateData(207, "Thanks Letter", "Influence Letter after a Job Interview Follow-up", "jobinterviewfollowupthankyouletter.html");
        myDB.insertTemplateData(208, "Thanks Letter", "Thank You Letter for Sympathy", "thankyouletterforsympathy.html");

        myDB.insertTemplateData(209, "Transfer Letter", "Transfer Order Letter", "transferorderletter.html");
        myDB.insertTemplateData(210, "Transfer Letter", "Transfer Request Letter", "transferrequestletter.html");

        myDB.insertTemplateData(211, "Wage Reduction Letter", "Salary Reduction Letter", "salaryreductionletter.html");
        myDB.insertTemplateData(212, "Wage Reduction Letter", "Pay Cut Letter", "paycutletter.html");

        myDB.insertTemplateData(213, "Welcome Letter", "Welcome Abroad Letter", "welcomeaboardletter.html");
        myDB.insertTemplateData(214, "Welcome Letter", "Welcome Back From Maternity Leave Letter", "welcomebackfrommaternityleaveletter.html");
        myDB.insertTemplateData(215, "Welcome Letter", "Welcome Back Letter from Sick Leave", "welcomebackletterfromsickleave.html");
        myDB.insertTemplateData(216, "Welcome Letter", "Welcome For a Relocating Profile", "welcomeforarelocatingemployee.html");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the items from R.menu.dot_menu that onOptionsItemSelected switches on by id.
        inflater.inflate(R.menu.dot_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known id runs its action and breaks out, and unknown ids fall to default. Every
        // path then returns the superclass result.
        switch (item.getItemId()) {
            case R.id.feedback:
                AppConstants.EmailUs("", this);
                break;


            case R.id.privacy:

                openUrl(AppConstants.PRIVACY_POLICY_URL);
                break;

            case R.id.proversion:
                // With CLEAR_TOP, if ProVersionActivity is already in the current task, the
                // activities above it are closed instead of a second copy being stacked.
                startActivity(new Intent(this, ProVersionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;

            case R.id.rateapp:
                // Shows the same rating dialog that the first back press shows, but without
                // setting the RateUs flag.
                AppConstants.showDialog(this);
                break;

            case R.id.share:
                shareApp();

                break;

            case R.id.terms:
                openUrl(AppConstants.TERMS_OF_SERVICE_URL);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW for it. The flags open it as a new
     * document in a separate task that is not kept in history after the user leaves it.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The error toast uses the static application context rather than the activity.
            Toast.makeText(mainContext, "No suitable application found!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the app description as plain text through a system chooser. The link at the end is
     * AppConstants.playStoreUrl with this app's package name appended. Any exception is logged and
     * does not reach the caller.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Letterhead Design & Application Writing Samples");
            intent.putExtra(Intent.EXTRA_TEXT, "Letterhead Design & Application Writing Samples" +
                    "App offers more than 200+ letter writing template that are very useful in every sector.\n" +
                    "- Letterhead templates and letter writing samples at one place\n" +
                    "- More 100+ logo selection to select for profile and you can upload your own logo\n" +
                    "- Easy to download sample format into PDF File, can share/email and delete generated PDF\n\n" +
                    AppConstants.playStoreUrl + getPackageName());
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }


    /**
     * Back presses go through a small state machine. On a fresh install the first press sets
     * RateUs and shows the rating dialog instead of leaving. Later presses leave normally unless
     * the rate action is still pending and SplashActivity.isRated is true; in that case the flag
     * is cleared and the action dialog is shown once. For example, on a fresh install the first
     * press shows the dialog, and the second press, with isRated false, closes the screen.
     */
    @Override
    public void onBackPressed() {

        if (!AppPref.IsRateUs(this)) {
            // The flag is set before the dialog is shown, so the dialog appears on the first press
            // only, as long as the preference persists.
            AppPref.setRateUs(this, true);
            AppConstants.showDialog(this);
        } else if (!AppPref.isRateUsAction(this)) {
            if (SplashActivity.isRated) {
                // Clearing the static flag first means the next back press falls through to the
                // default behaviour.
                SplashActivity.isRated = false;
                AppConstants.showDialogAction(this, true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Static, so it outlives any one MainActivity. It is set in onCreate and read by LoadAd, by
     * the load call and by the error toast in openUrl.
     */
    private static Context mainContext;
    /**
     * Only one pending navigation is held at a time. A second BackPressedAd call before the first
     * completes replaces the first listener, and the first one never runs.
     */
    private static adBackScreenListener mAdBackScreenListener;
    /**
     * Holds a loaded ad or null. It is null while a load is still running, once an ad has been
     * shown, after a load fails and after a show fails, and BackScreen uses that null to decide
     * whether to start a new load.
     */
    private static InterstitialAd admob_interstitial;

    /**
     * Starts one asynchronous load unless the ad-free preference is set. The result arrives later
     * in onAdLoaded or onAdFailedToLoad, which store or clear admob_interstitial. Exceptions from
     * the preference read or the load call are printed and ignored.
     */
    public static void LoadAd() {

        try {
            // With the ad-free preference set, no ad is ever loaded. admob_interstitial then stays
            // null, so every BackPressedAd call runs its listener at once.
            if (AppPref.getIsAdfree(mainContext)) {

            } else {
                // Built once per load and attached only to the ad that load returns. Its three
                // callbacks either clear the reference or pass control to BackScreen so the
                // pending navigation still happens.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        admob_interstitial = null;
                        // The user's pending action still runs when the ad cannot be shown, and
                        // because the reference is cleared first, BackScreen can start a fresh
                        // load.
                        BackScreen();

                    }


                    // The reference was already cleared in onAdShowedFullScreenContent, so
                    // BackScreen here runs the listener and then reloads if the shown count is
                    // still below the limit.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        BackScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                    }
                };

                AdRequest adRequest = new AdRequest.Builder().build();

                // Loads with the application context held in mainContext and the unit id
                // AdConstant.AD_Full. mainContext must already be set, which onCreate does before
                // its first call.
                InterstitialAd.load(mainContext, AdConstant.AD_Full, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The admob_interstitial reference stays null until
                                // an ad is loaded.
                                admob_interstitial = interstitialAd;
                                admob_interstitial.setFullScreenContentCallback(fullScreenContentCallback);

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Nothing retries from here. The next attempt happens when
                                // BackScreen runs a listener while adCount is below adLimit.
                                admob_interstitial = null;

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs and then clears the pending listener, and after that decides whether to reload. A new
     * load starts only when no ad is held and adCount is below adLimit. Since adCount grows only
     * when an ad is actually shown, no further loads are started once the limit is reached, and
     * every later BackPressedAd call runs its listener at once.
     */
    private static void BackScreen() {
        if (mAdBackScreenListener != null) {
            mAdBackScreenListener.BackScreen();
            // Once run, the listener and the screen it belongs to are let go.
            mAdBackScreenListener = null;
        }
        if (AdConstant.adCount < AdConstant.adLimit) {
            // Skipping the load while an ad is still held keeps the loaded ad for the next even
            // turn rather than replacing it.
            if (admob_interstitial == null) {
                LoadAd();
            }


        }
    }


    /**
     * Stores the listener, then shows an ad only when one is loaded and adShown is even. adShown
     * grows on every call, whatever the outcome. For example, starting at 0 with an ad loaded, the
     * first call shows it (adShown becomes 1). The second call sees an odd count, runs its
     * listener at once and moves to 2. The third call shows an ad only if one has loaded by then.
     * A missing ad on an even turn still moves the counter on, so the next turn is odd and skips
     * the ad.
     */
    public static void BackPressedAd(Activity activity, adBackScreenListener adBackScreenListener) {
        mAdBackScreenListener = adBackScreenListener;
        if (admob_interstitial != null && (AdConstant.adShown % 2 == 0)) {
            try {
                // On success the listener does not run here. It runs later from the dismiss or
                // show-failure callback.
                admob_interstitial.show(activity);
            } catch (Exception e) {
                // If show throws, the listener runs at once so the navigation is not lost. The
                // counters below still advance in that case.
                BackScreen();
            }
            // adCount tracks ads shown, for the limit checked in BackScreen. adShown tracks calls,
            // for the every-other-call rule.
            AdConstant.adCount++;
            AdConstant.adShown++;
        } else {
            AdConstant.adShown++;
            // No ad on this turn, so the listener runs synchronously inside this call, before
            // BackPressedAd returns.
            BackScreen();
        }

    }

}
