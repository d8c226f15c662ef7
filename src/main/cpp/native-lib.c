/*
 * native-lib: ad unit ids (AdConstant), the 35 letterhead designs (LetterDisplayActivity.t01..t35)
 * and the nine built-in letter bodies (WriteLetterActivity).
 */
#include <jni.h>
#include <stdio.h>

#define JFN(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_galdator_letterdesigns_##cls##_##name(JNIEnv *env, jclass clazz)
#define STR(cls, name, text) JFN(cls, name) { return (*env)->NewStringUTF(env, text); }

/* Google's public test ad unit ids (interstitial, adaptive banner). */
STR(utility_AdConstant, strADFULL, "ca-app-pub-3940256099942544/1033173712")
STR(utility_AdConstant, strADNATIVEBANNER, "ca-app-pub-3940256099942544/9214589741")

/*
 * Designs. Each key appears once; every optional one sits in an element whose id is the key
 * without '#', so LetterDisplayActivity hides it when its value is blank.
 */
#define CONTACT \
    "<div class=\"c\"><div id=\"address\">#address</div>" \
    "<span id=\"phoneno\">Phone: #phoneno</span> <span id=\"faxno\">Fax: #faxno</span> " \
    "<span id=\"email\">E-mail: #email</span> <span id=\"website\">Web: #website</span> " \
    "<span id=\"taxno\">Tax No: #taxno</span></div>"

/* args: header align, background, text colour, rule colour; footer rule colour; header contact; footer */
static const char PAGE[] =
    "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>"
    "body{margin:0;font-family:sans-serif;color:#222}"
    ".h{padding:16px 24px;text-align:%s;background:%s;color:%s;border-bottom:4px solid %s}"
    ".h img{max-height:64px;max-width:160px}.h h1{margin:4px 0;font-size:24px}"
    ".c{font-size:12px;margin-top:6px}.b{padding:16px 24px;min-height:600px}"
    ".f{padding:8px 24px;text-align:center;border-top:2px solid %s}"
    "</style></head><body>"
    "<div class=\"h\"><img src=\"logo.png\"><h1 id=\"companyName\">#companyName</h1>"
    "<div id=\"designation\">#designation</div>%s</div>"
    "<div class=\"b\">#bodycontent</div>%s</body></html>";

/* 7 palettes x 5 layouts = 35 designs; design n uses palette (n-1)%7 and layout (n-1)/7. */
static const char *const PALETTE[7][2] = { /* main colour, light accent */
    {"#1565c0", "#90caf9"}, {"#2e7d32", "#a5d6a7"}, {"#c62828", "#ef9a9a"}, {"#6a1b9a", "#ce93d8"},
    {"#e65100", "#ffcc80"}, {"#00695c", "#80cbc4"}, {"#37474f", "#b0bec5"}};

static const struct { const char *align; int band, footer; } LAYOUT[5] = {
    {"center", 1, 0}, /* coloured band, centred, contact in header */
    {"left", 1, 1},   /* coloured band, left, contact in footer */
    {"right", 1, 0},  /* coloured band, right, contact in header */
    {"left", 0, 0},   /* white header, coloured text and rule, left, contact in header */
    {"center", 0, 1}, /* white header, coloured text and rule, centred, contact in footer */
};

static jstring design(JNIEnv *env, int i)
{
    char buf[4096];
    const char *const *p = PALETTE[i % 7];
    int l = i / 7;
    snprintf(buf, sizeof buf, PAGE, LAYOUT[l].align,
             LAYOUT[l].band ? p[0] : "#fff", LAYOUT[l].band ? "#fff" : p[0], p[LAYOUT[l].band],
             p[0], LAYOUT[l].footer ? "" : CONTACT,
             LAYOUT[l].footer ? "<div class=\"f\">" CONTACT "</div>" : "");
    return (*env)->NewStringUTF(env, buf);
}

/* T(07) defines t07() returning design 6: 107 - 101 (the leading 1 keeps "07" from being octal). */
#define T(nn) JFN(views_LetterDisplayActivity, t##nn) { return design(env, 1##nn - 101); }
T(01) T(02) T(03) T(04) T(05) T(06) T(07) T(08) T(09) T(10) T(11) T(12)
T(13) T(14) T(15) T(16) T(17) T(18) T(19) T(20) T(21) T(22) T(23) T(24)
T(25) T(26) T(27) T(28) T(29) T(30) T(31) T(32) T(33) T(34) T(35)

/* Letter bodies. */
#define LETTER(name, text) STR(views_WriteLetterActivity, name, text)

LETTER(invoiceen,
    "<p>Dear [Client Name],</p>"
    "<p>Please find enclosed invoice no. [Invoice Number] dated [Date] for [Goods/Services] "
    "supplied to you, amounting to [Amount].</p>"
    "<p>We kindly ask you to settle the payment by [Due Date] by [Payment Method]. If you have any "
    "questions about this invoice, please contact us.</p>"
    "<p>Thank you for your business.</p><p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(businessProposal,
    "<p>Dear [Recipient Name],</p>"
    "<p>We are pleased to present our proposal for [Project/Service] for [Recipient Company].</p>"
    "<p>Our team proposes to [Brief Description of Work] within [Timeframe] for a total of "
    "[Amount]. We believe this will help you [Expected Benefit].</p>"
    "<p>We would welcome the chance to discuss this proposal with you at your convenience.</p>"
    "<p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(businessInquiry,
    "<p>Dear [Recipient Name],</p>"
    "<p>We are interested in your [Products/Services] and would like to learn more about them.</p>"
    "<p>Please send us your current price list, delivery terms and any available discounts for "
    "orders of [Quantity].</p>"
    "<p>We look forward to your reply.</p><p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(appointmentLetter,
    "<p>Dear [Employee Name],</p>"
    "<p>We are pleased to appoint you as [Job Title] in the [Department] department, starting "
    "on [Start Date].</p>"
    "<p>Your annual salary will be [Salary], and your terms of employment are set out in the "
    "enclosed contract. Please sign and return a copy by [Date] to confirm your acceptance.</p>"
    "<p>We welcome you to the team.</p><p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(contractCancellation,
    "<p>Dear [Recipient Name],</p>"
    "<p>This letter is formal notice that we are cancelling contract no. [Contract Number] "
    "dated [Contract Date] for [Goods/Services].</p>"
    "<p>In accordance with clause [Clause Number], the cancellation takes effect on "
    "[Effective Date]. Please confirm receipt of this notice and send any final invoice.</p>"
    "<p>Thank you for your services to date.</p><p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(bidProposal,
    "<p>Dear [Recipient Name],</p>"
    "<p>In response to your invitation to bid for [Project Name], we are pleased to submit our "
    "bid of [Amount].</p>"
    "<p>The bid covers [Scope of Work], and we can complete the work by [Completion Date]. "
    "Our bid remains valid for [Number] days from the date of this letter.</p>"
    "<p>Thank you for considering our bid.</p><p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(contractOffer,
    "<p>Dear [Recipient Name],</p>"
    "<p>We are pleased to offer you a contract for [Goods/Services] on the following terms.</p>"
    "<p>The contract will run from [Start Date] to [End Date] for a total value of [Amount], "
    "payable [Payment Terms]. The full terms are enclosed.</p>"
    "<p>Please sign and return the contract by [Date] if you accept this offer.</p>"
    "<p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")

LETTER(businessThankyou,
    "<p>Dear [Recipient Name],</p>"
    "<p>Thank you for [Reason, e.g. your recent order / meeting with us on Date].</p>"
    "<p>We truly appreciate your trust in [Your Company] and look forward to working with you "
    "again.</p>"
    "<p>With best regards,<br>[Your Name]<br>[Your Title]</p>")

LETTER(employeePerformanceAppraisal,
    "<p>Dear [Employee Name],</p>"
    "<p>This letter summarises your performance appraisal for the period [Period].</p>"
    "<p>You have performed well in [Strengths], and we ask you to focus on [Areas for "
    "Improvement] in the coming period. Your overall rating is [Rating].</p>"
    "<p>Thank you for your contribution to the team.</p>"
    "<p>Sincerely,<br>[Your Name]<br>[Your Title]</p>")
