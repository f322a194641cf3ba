/*
 * Shows a dialog with a user agreement page in an embedded WebView from com.tencent.smtt.sdk,
 * loading a remote address built from a format template and the static app id and channel held by
 * Launcher. It overrides two hooks of BaseDialog: getLayout supplies the layout resource and
 * initView does the setup. initView configures the web view, makes the back control dismiss the
 * dialog, and registers a show listener so the page loads each time the dialog appears, not when
 * it is constructed. The on-screen back control and the hardware back key both end in dismiss. A
 * private method also builds the full agreement as plain text, inserting the subject name from the
 * SubjectManager singleton wherever the agreement names the service provider.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The only instance state is the URL template. Everything else is built in initView or read at
 * show time, so one instance can be shown more than once and asks for a fresh page load on every
 * show.
 */
public class UserAgreementDialog extends BaseDialog {

    /**
     * Format template with three %s slots that String.format fills by position in onShow: first
     * with the literal "0", then Launcher.mAppId, then Launcher.mChannel. The values are inserted
     * as they are, without URL encoding. A null id or channel appears in the query as the text
     * null. The field is neither private nor final, so code in the same package can replace the
     * template before the dialog is shown.
     */
    String xy_userAgree = "http://www.example-games.example/h5/realN/agress.html?s=%s&a=%s&cn=%s";

    /**
     * Only forwards the context. No view lookup happens here, because the views are found later in
     * initView.
     */
    public UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The layout returned here must contain a view with id wb_agreement that can be cast to the
     * smtt WebView, and a view with id back. If either is missing or has another type, initView
     * fails with a ClassCastException or a NullPointerException.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    /**
     * The web view is found through the dialog's own findViewById, while the back control is found
     * through the layout passed in. Both lookups therefore assume that this layout has already
     * been set as the dialog's content and is the same view tree. The WebView reference is final
     * because the anonymous show listener below captures it.
     */
    @Override
    public void initView(View layout) {
        // The cast is unchecked at compile time. A plain android.webkit.WebView placed in the
        // layout under this id would fail here at run time, because only the smtt class is
        // accepted.
        final WebView webview = (WebView) findViewById(R.id.wb_agreement);
        // The int 0 is a fully transparent ARGB colour, so the dialog's own layout background
        // shows through behind the page and while the page is still loading.
        webview.setBackgroundColor(0);
        // Settings are changed before any URL is loaded. The load only happens later in onShow, so
        // these options already apply to the first page.
        WebSettings webSettings = webview.getSettings();
        // Scripts on the loaded agreement page are allowed to run. The next setting also lets
        // those scripts open new windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Tapping the back view closes the dialog through dismiss, the same outcome as the
        // hardware back key handled in onBackPressed.
        layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called on the enclosing dialog, not on the clicked view, because the
                // anonymous listener resolves the unqualified call through the outer instance.
                dismiss();
            }
        });

        // Loading in onShow rather than here means the URL is built from Launcher's static fields
        // as they are at each show. An app id or channel assigned after construction is still
        // picked up, and each show issues a new load. A Dialog holds a single show listener, so a
        // later setOnShowListener call on this dialog would replace this one and stop the page
        // from loading.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The first slot always gets the fixed string "0". For example, with mAppId "1001"
                // and mChannel "7", the three slots are filled in order and the query becomes
                // s=0&a=1001&cn=7. Non-string values in those fields would be turned into text by
                // String.format's %s conversion.
                String url = String.format(xy_userAgree, "0", Launcher.mAppId, Launcher.mChannel);
                // loadUrl returns at once and the page arrives asynchronously, so the dialog is
                // already on screen, with its transparent web view, before any agreement content
                // is drawn.
                webview.loadUrl(url);
            }
        });
    }

    /**
     * Runs the base class's back handling first and then dismisses regardless of what that
     * handling did. The back key therefore closes the dialog even if the inherited path would
     * leave it open, for example when the dialog is not cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }


    /**
     * Builds the whole agreement as one plain-text string, using newline characters for layout
     * instead of markup. The subject name is read once at the start, so every mention within one
     * call uses the same value. A null name would appear as the text null in each spot, because
     * Java string concatenation converts null that way. Each call builds a new string and asks
     * SubjectManager again, so a changed subject name shows up on the next call.
     */
    private String agreementContent() {
        String subjectName = SubjectManager.getInstance().getSubjectName();
        // Each append receives a string already joined with +, so the builder collects whole
        // paragraphs. Most paragraphs end in two newlines, which leaves one blank line between
        // them when the text is shown.
        StringBuilder buffer = new StringBuilder();
        // With a subject name of X, the name falls between the fixed greeting words, and the two
        // trailing newlines leave one blank line before the next paragraph.
        buffer.append("欢迎使用" + subjectName + "服务！\n\n");
        // This paragraph is split over three appends, and only the third ends with newlines. The
        // pieces therefore join into one continuous paragraph with no break where the calls divide
        // it.
        buffer.append("请务必认真阅读和理解《" + subjectName + "服务及许可协议》中规定的所有权利和限制。除非您接受本协议条款，");
        buffer.append("否则您无权使用" + subjectName + "所提供的服务。您一旦使用本服务，将视为对本协议的接受，");
        buffer.append("即表示您同意接受本协议各项条款的约束。如果您不同意本协议中的条款，请不要使用本服务。\n\n");
        buffer.append("如果您因年龄、智力等因素而不具有完全民事行为能力，请在法定监护人的陪同下阅读和判断是否同意本协议，并请合理地设定孩子娱乐时间，");
        // The ending "\n\n \n\n" leaves a line holding a single space between two blank lines.
        // This gives a wider gap before the first numbered heading than the usual single blank
        // line.
        buffer.append("培养孩子健康游戏习惯。\n\n \n\n");
        // Headings and clause numbers are typed into the text, not computed. Adding or removing a
        // clause means editing the numbers of the ones after it by hand.
        buffer.append("1. 定义\n\n");
        // One append can use subjectName several times. With a name of X, every slot receives X,
        // so this clause contains it four times: as provider, as product, as company and as the
        // short name in the closing quotes.
        buffer.append("1.1 " + subjectName + "服务提供方：指向您提供" + subjectName + "及其服务的" + subjectName + "公司，在本协议中简称为“" + subjectName + "”。\n\n");
        buffer.append("1.2 " + subjectName + "：指由" + subjectName + "所提供的游戏服务相关的游戏统称，包括但不限于计算机客户端游戏、网页游戏、H5游戏、移动终端游戏、电视端游戏以及其他形式的游戏。\n\n");
        buffer.append("1.3 " + subjectName + "服务：指" + subjectName + "在" + subjectName + "平台所向您提供的各项服务，以下简称“本服务”或“服务”。\n\n");
        buffer.append("1.4 用户：指通过复制、下载、浏览或其他方式使用" + subjectName + "及其服务的自然人，以下或称“您”。\n\n");
        buffer.append("1.5 游戏数据：指您在使用" + subjectName + "过程中产生的被服务器记录的各种数据，包括但不限于角色数据、虚拟物品数据、行为日志、购买日志等数据。\n\n");
        buffer.append("1.6 游戏规则：指" + subjectName + "服务提供方不时发布并修订的关于" + subjectName + "的规则、玩家条例、游戏公告、提示及通知等内容。\n\n");
        // Ends with "\n " while the next append begins with "\n\n". Traced together, that gives
        // newline, space, newline, newline: after the clause comes a line holding one space, then
        // a blank line, then the section 2 heading.
        buffer.append("1.7 本协议：本协议是您与 " + subjectName + "之间关于您使用" + subjectName + "服务的法律协议，包括但不限于本协议正文、《" + subjectName + "用户服务协议》、《" + subjectName + "隐私政策》以及" + subjectName + "不时发布或更新的各项服务规则、游戏规则等。\n ");
        // Section headings open with their own two newlines. Together with the previous
        // paragraph's ending, these set the gap above the heading, so removing them would pull the
        // heading up against the line that holds the space.
        buffer.append("\n\n2. 权利声明\n\n");
        buffer.append("2.1 本服务的一切知识产权，以及与本服务相关的所有信息内容，包括但不限于：游戏软件、文字表述及其组合、图标、图饰、图像、图表、色彩、界面设计、版面框架、有关数据、附加程序、印刷材料或电子文档等均为" + subjectName + "所有或第三方所有，受著作权法和国际著作权条约以及其他知识产权等法律法规的保护。 您知晓并同意，您不会因使用" + subjectName + "服务而获得相关知识产权权利，也不得以任何方式将" + subjectName + "进行商业性使用。\n\n");
        buffer.append("2.2 尽管本协议有其他规定，您在使用" + subjectName + "服务中产生的游戏数据的所有权和知识产权归" + subjectName + "所有，" + subjectName + "有权保存、处置该游戏数据。" + subjectName + "将依照《网络游戏管理暂行办法》等有关规定对数据进行保存，对于法律法规未做出要求和限制，您同意" + subjectName + "自行决定。\n ");
        buffer.append("\n\n3. 服务许可范围\n\n");
        // Opens the licence list that follows. The items use full-width parentheses typed into the
        // text, and each ends with two newlines like an ordinary paragraph.
        buffer.append(subjectName + "给予您一项仅限您个人的、不可转让的、非排他性的及可撤销的许可，您须按照本协议及" + subjectName + "其他协议、说明、规则限定的范围和方式使用本服务，且您仅可为非商业目的使用" + subjectName + "服务，" + subjectName + "所提供服务许可范围可能包括但不限于：\n\n");
        buffer.append("（1） 接收、下载、安装、启动、升级、登录、显示、运行和/或截屏" + subjectName + "；\n\n");
        buffer.append("（2） 创建游戏角色、设置网名、查阅游戏规则、用户个人资料、游戏对局结果，开设游戏房间、设置游戏参数，在游戏中购买、使用游戏道具、游戏装备、游戏币等，使用聊天功能、社交分享功能；\n\n");
        buffer.append("（3） 使用" + subjectName + "支持并允许的其他某一项或几项功能。\n ");
        buffer.append("\n\n4. 权利限制\n\n");
        buffer.append("4.1 禁止反向工程、反向编译和反向汇编：您不得对" + subjectName + "及本服务进行反向工程（Reverse Engineer）、反向编译（Decompile）或反向汇编（Disassemble），同时不得改动编译在程序文件内部的任何资源。\n\n");
        buffer.append("4.2 组件分割:您不得将各个部分（包括但不限于所有有关本服务的服务、电子文档、版权、商标、本协议及任何声明等）分开用于任何目的。\n\n");
        buffer.append("4.3 个别授权: 未经" + subjectName + "事先同意并获得" + subjectName + "书面授权和许可，您不得进行任何商业性的销售、复制、分发本服务。\n\n");
        buffer.append("4.4 保留权利：本协议未明示授权的其他一切权利仍归" + subjectName + "所有，除非经" + subjectName + "事先书面同意，否则您无权使用。\n ");
        // Section 5 runs as clauses 5.1 through 5.17 on consecutive appends, each ending in two
        // newlines except the last.
        buffer.append("\n\n5. 账号注册及使用规则\n\n");
        buffer.append("5.1 您知晓并同意，在使用本服务时如未注册或登录，您可能无法使用本服务部分功能。\n\n");
        buffer.append("5.2 本服务可能支持第三方账号登录，经您同意后，您可以根据提示使用第三方账号登录本服务，在该种情况下，您同意" + subjectName + "可获取您与登录相关的信息。\n\n");
        buffer.append("5.3 您申请注册本服务时，应遵守注册规则，提交真实、准确、合法、有效的注册资料、填写必要信息（具体要求以注册、登录页面的要求为准），以满足相关法律规定的要求，以及" + subjectName + "及相关第三方在必要时与您联系。\n\n");
        buffer.append("5.4 " + subjectName + "有权审核您所提交的材料，并决定是否核准您的注册申请。若您提交的材料或填写的信息不完整或不准确，则您可能无法通过注册，或无法使用本服务全部服务或在使用过程中受到限制。\n\n");
        buffer.append("5.5 您已同意并授权" + subjectName + "，在为了落实国家相关法律规定和/或保障您的账号安全的情况下，" + subjectName + "可以根据您提供的手机号码、身份证号码等信息，向全国公民身份号码查询服务中心、工商登记机关、电信运营商、金融服务机构等权威机构发起身份真实性、征信记录、手机号码有效性状态等情况的查询。\n\n");
        buffer.append("5.6 您理解并承诺，您的账号名、头像和简介等注册信息中不得出现违法和不良信息，不存在冒用、关联、擅自使用相关机构或社会名人等信息或损害他人的著作权、商标权等合法权益的情形。您在游戏中的人物、帮派等名称也应当遵守" + subjectName + "中合法、健康的原则，不允许使用包括但不限于涉及种族、宗教、政治、国家领导人、淫秽、低俗、诽谤、恐吓、欺诈性的、攻击性的、污辱性的、可能引起误会的、违禁药品等内容的名称。\n\n");
        buffer.append("5.7 您所注册" + subjectName + "账号的所有权归" + subjectName + "所有。注册申请通过后，您将拥有账号的使用权。" + subjectName + "有权根据法律规定、监管部门的要求以及经营需要而收回您所使用的账号。\n\n");
        buffer.append("5.8 如您所设置的账号违反法律法规或" + subjectName + "关于账号名的管理规定或存在其他可能被他人非法使用等异常情形的，" + subjectName + "有权对该账号做出暂停使用、通知改正、停止服务、直至根据情况注销账号等处理，且不承担任何法律责任，并向主管机关报告，由此导致的不利后果，包括并不限于通讯中断、资料和内容清空等不利后果，由您自行承担。\n\n");
        buffer.append("5.9 未经" + subjectName + "同意，您不得实施任何赠与、共用、借用、租用、转让或出售账号等行为。如您违反此约定，" + subjectName + "有权对该账号做出暂停使用、通知您改正、停止服务、直至根据情况注销账号等处理，且不承担任何法律责任，由此导致的不利后果由您自行承担。\n\n");
        buffer.append("5.10 您应及时、详尽、准确的提交注册资料，并不断更新注册资料。您应当对所提供的资料的真实性、准确性、合法性和有效性承担全部责任。如果因注册信息不真实、冒用他人名义注册账号等引起的问题，由您自行承担责任，" + subjectName + "不承担责任。如因您的原因给" + subjectName + "或任何第三方造成侵权或损害的，您应当承担赔偿责任。\n\n");
        buffer.append("5.11 您应当为您账号下的一切行为负责，因您行为而导致的您自身或其他任何第三方的任何损失或损害，" + subjectName + "不承担责任。您有义务妥善保存您的账号和密码，并请您不要向任何第三方透露账号或密码信息。如出现或怀疑账号和密码遭到他人使用，请尽快通知" + subjectName + "，以免您的利益受到损失。您完全理解并同意，任何因您自身过错（包括但不限于转让账号、与他人共用、自己泄露等）或您所用计算机或手机终端感染病毒或木马，导致账号密码泄漏、遗失或其他损失后果均由您自行承担，" + subjectName + "不承担任何法律责任。\n\n");
        buffer.append("5.12 您如果发现任何非法使用您账号或账号出现安全漏洞的情况，您应立即通告" + subjectName + "。\n\n");
        buffer.append("5.13 如您注册账号后连续一年内不登录账号，为避免资源浪费，" + subjectName + "可选择不经您的同意收回该账号，因此带来的损失将由您自行承担。\n\n");
        buffer.append("5.14 " + subjectName + "或与服务相关的第三方可以在您的授权同意下根据您所提供的用户信息，通过短信、电话、邮件等各种方式向您提供关于" + subjectName + "的活动信息、推广信息等各类信息，如您不需要，可通过指定方式予以退订或与" + subjectName + "客服联系。\n\n");
        buffer.append("5.15 您应对通过" + subjectName + "及相关服务了解、接收或可能接触到的包括但不限于其他用户在内的任何人个人信息予以充分尊重，您不应以搜集、复制、存储、传播或以其他任何方式使用其他用户的个人信息，否则，由此产生的后果由您自行承担。\n\n");
        buffer.append("5.16 您同意，与您的账号相关的一切资料、数据和记录（包括但不限于登录记录、登录后行为记录、点卡信息等）均以" + subjectName + "后台系统记录的数据为准。\n\n");
        // Like the last clause of each of sections 1 to 4, this ends with "\n ", so the section 6
        // heading below gets a line with one space and a blank line above it.
        buffer.append("5.17 您可通过" + subjectName + "的用户中心所公示的方式注销您的账号。请您注意，如果您选择注销账号，您的账号将不可被使用且相关账号信息将被清除，您将无法再通过账号登录使用" + subjectName + "基于账号登录而提供的相关产品功能或服务（但不会影响您使用无需账号登录即可使用的服务和功能）。\n ");
        buffer.append("\n\n6. 使用须知及用户行为规范\n\n");
        buffer.append("6.1 " + subjectName + "在向您提供服务时，服务过程中可能通过您所提供的短信、电话、邮件或其他网络通知的形式向您展示包括信息发布、品牌推广服务或其他形式广告等，您在此同意显示" + subjectName + "及/或第三方的广告或商业资讯，如您拟拒绝接收该类通知的，可按通知中明示退订的方式操作以实现不再接收，或您也可通过" + subjectName + "所公示的联系方式提出申请。但请您自行对广告内容进行判断并谨慎使用，对于" + subjectName + "之外的第三方所提供的商品或服务，" + subjectName + "不做任何担保与承诺，如产生纠纷，与" + subjectName + "无关。\n\n");
        buffer.append("6.2 为实现所提供的服务，在您开启本服务功能时，可能会产生流量、电量的消耗及内存的占用，您已知悉并不持异议。如您对此持有异议的，请勿使用本服务全部或部分功能。\n\n");
        buffer.append("6.3 " + subjectName + "在提供产品和服务时，可能在本服务过程中会对您收取一定的费用。在此情况下，相关页面上会有明确的提示。如您不同意支付该等费用，请勿必选择不接受相应的产品和服务。\n\n");
        buffer.append("6.4 您将通过服务器端设备接入互联网而使用本服务的，与本服务有关的设备（如电脑、调制解调器及其他与接入互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费）均应由您自行负担。\n\n");
        buffer.append("6.5 为了改善体验、提高服务安全性、保证功能的一致性等目的，" + subjectName + "有权对本服务进行更新，或者对服务的部分功能效果进行改变。本服务新版本发布后，" + subjectName + "会对本服务进行自动升级。旧版本的服务可能无法使用。" + subjectName + "不保证旧版本服务继续可用，也不保证继续对旧版本服务提供相应的客服和维护服务，请您随时核对并下载最新版本，以免影响您的正常使用。\n\n");
        // Ends with a single newline, so list item (1) starts on the next line without a blank
        // line in between. Lists introduced elsewhere with two newlines keep a blank line before
        // their first item.
        buffer.append("6.6 您应在遵守法律法规及本协议的前提下使用本服务。您无权实施包括但不限于下列行为：\n");
        buffer.append("（1） 删除或者改变本服务上的所有权利管理电子信息；\n\n");
        buffer.append("（2） 故意避开或者破坏著作权人为保护本服务著作权而采取的技术措施；\n\n");
        buffer.append("（3） 利用本服务误导、欺骗他人，或者从事违法犯罪活动;\n\n");
        buffer.append("（4） 违反法律法规及国家规定，对本服务功能进行删除、修改、增加、干扰，造成本服务系统不能正常运行；\n\n");
        buffer.append("（5） 未经允许，进入计算机信息网络或者使用计算机信息网络资源；\n\n");
        buffer.append("（6） 未经允许，对本服务功能进行删除、修改或者增加；\n\n");
        buffer.append("（7） 未经允许，对本服务中存储、处理或者传输的数据和应用程序进行删除、修改或者增加；\n\n");
        buffer.append("（8） 破坏本服务系统或网站的正常运行，故意传播计算机病毒等破坏性程序；\n\n");
        buffer.append("（9） 其他任何危害计算机信息网络安全等违法违规行为。\n\n");
        buffer.append("6.7 对于从非指定站点下载的本服务以及从非" + subjectName + "官方发行的介质上获得的本服务，无法保证该服务是否感染计算机病毒、是否隐藏有伪装的特洛伊木马程序或者黑客服务，使用此类服务，将可能导致不可预测的风险，建议您不要轻易下载、安装、使用，" + subjectName + "将不承担任何由此产生的一切法律责任。\n\n");
        buffer.append("6.8 您在使用" + subjectName + "服务过程中需尊重游戏开发者的知识产权，不得以超出授权范围的形式对游戏予以使用，不得未经" + subjectName + "许可以任何方式录制、直播或向他人传播" + subjectName + "内容，包括但不限于不得利用任何第三方软件进行网络直播、传播等。\n\n");
        buffer.append("6.9 " + subjectName + "为您提供本服务时，您可根据需要使用或购买游戏道具、游戏装备、游戏币等，" + subjectName + "在此许可您依本协议而获得其使用权。但请您注意：您购买、使用游戏道具、游戏装备、游戏币等应遵循本协议、游戏具体规则的要求；游戏道具、游戏装备、游戏币等一经购买与消耗，除非法律规定或另有约定，" + subjectName + "将不会退还已支付的费用，同时，游戏道具、游戏装备、游戏币等可能受到一定有效期限的限制，即您在规定的有效期内未使用，除不可抗力或可归责于" + subjectName + "的原因外，一旦有效期届满，将会自动失效。同时，" + subjectName + "如需退款或同意退款的，有权决定是否、何时、以何种方式向您退款。在该种情况下，您应补偿支付时使用信用卡、手机等支付渠道产生的费用，" + subjectName + "有权在返还您的资费中直接扣收。" + subjectName + "在服务提供过程中赠送的充值金额、虚拟货币、虚拟道具等，不予退款或变现。\n\n");
        buffer.append("6.10 为更好地向您提供" + subjectName + "服务，" + subjectName + "中的任何内容或构成元素可能做出调整、优化、升级（包括但不限于您购买或正在使用的角色、游戏装备及其他游戏道具的美术设计、性能及相关数值设置）等，您对此予以同意，并不会因此追究" + subjectName + "的任何法律责任。\n\n");
        buffer.append("6.11 为保障您游戏账号安全，为营造公平、健康及安全的游戏环境，在您使用" + subjectName + "服务的过程中，在不违反相关法律规定情况下，" + subjectName + "可以通过技术手段了解您终端设备的随机存储内存以及与" + subjectName + "同时运行的相关程序。一经发现有任何未经授权的、危害" + subjectName + "服务正常运营的相关程序，" + subjectName + "可以收集所有与此有关的信息并采取合理措施予以打击。\n\n");
        // Ends with one newline, and so does 6.13 on the next line. Each of those clauses is
        // followed directly by the next clause on the following line, with no blank line.
        buffer.append("6.12 为了保证您及其他用户的游戏体验，在法律规定的范围内，" + subjectName + "有权储存、转移或者清除" + subjectName + "服务器上存储的一些过往的游戏数据。\n");
        buffer.append("6.13 " + subjectName + "将按照相关法律法规和本协议的规定，采取切实有效的措施保护未成年人在使用" + subjectName + "服务过程中的合法权益，包括可能采取技术措施、禁止未成年人接触不适宜的游戏或者游戏功能、限制未成年人的游戏时间、预防未成年人沉迷网络。作为游戏规则的一部分，" + subjectName + "还将在适当位置发布" + subjectName + "用户指引和警示说明，包括游戏内容介绍、正确使用游戏的方法以及防止危害发生的方法。所有未成年人用户都应在法定监护人的指导下仔细阅读并遵照执行这些指引和说明；其他玩家在使用" + subjectName + "服务的过程中应避免发布、产生任何有损未成年人身心健康的内容，共同营造健康游戏环境。\n");
        buffer.append("6.14 本服务设有收费项目，您有权自主决定是否进行充值或消费（包括但不限于购买游戏内的虚拟道具的使用权以及接受其他增值服务等各类收费项目，具体收费标准以公示为准，且" + subjectName + "有权决定是否进行调整），以获得相应的游戏服务。但" + subjectName + "为保障您的资金安全，有权制定充值规则（包括但不限于设置充值最高额等），您对此同意，并不持异议。\n\n");
        buffer.append("6.15 " + subjectName + "可能因服务器故障、游戏软件BUG、版本更新缺陷、第三方病毒攻击或其他任何因素导致游戏无法正常进入或您的游戏角色、游戏道具、游戏装备及游戏币等账号数据发生异常。" + subjectName + "将在该等情况下，积极予以维护或核查，在异常未得到解决或查明前，" + subjectName + "有权暂停游戏的运营或冻结您的游戏账号，对此，您予以理解，" + subjectName + "无须向您承担任何责任。\n\n");
        buffer.append("6.16 除另有约定外，" + subjectName + "未授权您从任何第三方通过购买、接受赠与或者其他的方式获得游戏账号、游戏道具、游戏装备、游戏币等，" + subjectName + "不对第三方交易的行为负责，并且不受理因任何第三方交易发生纠纷而带来的申诉。\n\n");
        buffer.append("6.17 不同操作系统之间存在不互通的客观情况，该客观情况并非" + subjectName + "造成，由此可能导致您在某一操作系统中的充值和游戏数据不能顺利转移到另一操作系统中。由于您在不同系统进行切换造成的充值损失和游戏数据丢失风险应由您自行承担，" + subjectName + "对此不承担任何责任。\n\n");
        buffer.append("6.18 " + subjectName + "中可能会设置强制对战区域或玩法，如果您不同意强制对战，请您不要进入该游戏或游戏区域；您的进入，将被视为同意该玩法并接受相应后果。\n\n");
        buffer.append("6.19 您可以通过购买" + subjectName + "所提供的各种虚拟物品，不限于金币、银两、道具、装备等，除" + subjectName + "指定的官方交易平台或方式外，" + subjectName + "不认可您线下交易所产生的交易结果，您通过线下交易所获得的游戏虚拟物品将被认定为来源不符合游戏规则。如您因进行线下交易行为发生的任何问题、纠纷，包括但不限于被虚假交易信息诈骗金钱或者游戏虚拟物品的，均与" + subjectName + "无关，您将自行负责，" + subjectName + "不负责赔偿或追回因受骗造成的损失。\n\n");
        buffer.append("6.20 由于地方网络问题、个人操作问题等非可归责于" + subjectName + "的原因导致造成的角色被删或回档、虚拟物品或金钱的损失，" + subjectName + "无需向您承担任何责任。\n\n");
        buffer.append("6.21 为增加并丰富" + subjectName + "之游戏及其他网络服务的内容，" + subjectName + "在运行时可能不定期更新并调整其包含的功能。在" + subjectName + "更新后，一切" + subjectName + "内的操作、内容、设定，将以" + subjectName + "中的公告内容为准。\n\n");
        // Introduces twelve numbered items, (1) to (12), each ending in two newlines. Clause 6.23
        // then starts after the blank line left by item (12).
        buffer.append("6.22 您在使用本服务时须遵守法律法规，不得利用本服务从事违法违规行为，包括但不限于以下行为：\n\n");
        buffer.append("（1） 违背宪法所确定的基本原则的；\n\n");
        buffer.append("（2） 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n\n");
        buffer.append("（3） 损害国家荣誉和利益的；\n\n");
        buffer.append("（4） 煽动民族仇恨、民族歧视，破坏民族团结的；\n\n");
        buffer.append("（5） 破坏国家宗教政策，宣扬邪教和封建迷信的；\n\n");
        buffer.append("（6） 散布谣言，扰乱社会秩序，破坏社会稳定的；\n\n");
        buffer.append("（7） 传播淫秽、色情、赌博、暴力、凶杀、恐怖信息或者教唆犯罪的；\n\n");
        buffer.append("（8） 侮辱、诽谤或恶意用言语攻击他人，侵害他人合法权益的；\n\n");
        buffer.append("（9） 侵犯任何第三者的知识产权，版权或公众／私人权利的；\n\n");
        buffer.append("（10） 违反人文道德、风俗习惯的；\n\n");
        buffer.append("（11） 破坏游戏正常秩序的；\n\n");
        buffer.append("（12） 含有法律、行政法规禁止的其他内容的。\n\n");
        buffer.append("6.23 您应当对自己在游戏中的言行负责，尤其不得：\n\n");
        buffer.append("（1） 通过任何方式、行为散布或传播低俗、不雅信息；\n\n");
        buffer.append("（2） 通过任何方式、行为冒充平台或游戏系统向其他用户散布或传播虚假信息；\n\n");
        buffer.append("（3） 通过任何方式或途径引起纷争；\n\n");
        buffer.append("（4） 通过任何方式、行为散布或传播、使用私服、木马、外挂、病毒及此类信息；\n\n");
        buffer.append("（5） 通过任何方式、行为散布或传播代练的信息；\n\n");
        buffer.append("（6） 通过任何方式、行为传播或进行除" + subjectName + "提供的交易途径之外的游戏账号、虚拟货币、虚拟道具的线下交易；\n\n");
        buffer.append("（7） 大量传播相同的、类似的短语或无意义的文字，或者任何与" + subjectName + "无关的信息；\n\n");
        buffer.append("（8） 宣扬、鼓动任何游戏虚拟世界之外的暴力行为；\n\n");
        buffer.append("（9） 泄露其它用户的任何游戏世界和现实世界信息；\n\n");
        buffer.append("（10） 宣传或发布违法信息、违反社会公德的信息，或不利于精神文明建设的信息，包括但不限于色情、赌博、邪教、恐怖主义等内容；\n\n");
        buffer.append("（11） 通过任何方式、行为散布任何种类的广告信息及广告链接；\n\n");
        buffer.append("（12） 发布诋毁或攻击" + subjectName + "的言论或信息；\n\n");
        buffer.append("（13） 其他不符合法律法规、社会公德或" + subjectName + "规则的言论或行为。\n\n");
        buffer.append("6.24 您不得干扰、阻碍" + subjectName + "正常地提供本服务，尤其不得：\n\n");
        buffer.append("（1） 攻击、侵入" + subjectName + "的网站服务器或使网站服务器过载；\n\n");
        buffer.append("（2） 破解、修改" + subjectName + "提供的客户端程序；\n\n");
        buffer.append("（3） 攻击、侵入" + subjectName + "的游戏服务器或游戏服务器端程序或使游戏服务器过载；\n\n");
        buffer.append("（4） 不合理地干扰或阻碍他人使用" + subjectName + "所提供的产品和服务；\n\n");
        buffer.append("（5） 利用程序的漏洞和错误（Bug）破坏游戏的正常进行或传播该漏洞或错误（Bug）；\n\n");
        buffer.append("（6） 直接或间接利用游戏Bug（包括游戏系统、程序、设定等方面存在的漏洞或不合理的现象）、程序漏洞获利或扰乱游戏秩序，或者利用Bug、漏洞达到个人目的；\n\n");
        buffer.append("（7） 制作、使用、发布、传播任何形式的妨碍游戏公平性的辅助工具或程序（指用于在游戏中获取优势，但不属于" + subjectName + "的一部分的任何文件或程序），包括作弊性质的外挂以及相关辅助性质的外挂等（包括但不限于自动打怪、自动练级、自动吃药、自动完成任务、加速性质或超出游戏设定范围等操作）；\n\n");
        buffer.append("（8） 不得修改客户端程序，使之改变或者新增或者减少" + subjectName + "所预先设定的功能，或者导致客户端向服务器发送的数据出现异常的一切行为。\n\n");
        buffer.append("6.25 您不得扰乱游戏秩序，尤其不得：\n\n");
        buffer.append("（1） 长时间停留在特殊地点或敏感地区（包括但不限于活动报名人、“移民使者”、传送人、传送点等处），干扰其他用户游戏；\n\n");
        buffer.append("（2） 进行恶意PK、清场、敲诈、勒索等行为；\n\n");
        buffer.append("（3） 扬言进行或煽动其他用户或非用户参与非正常游戏内容的行为（包括但不限于游行、聚众闹事等）；\n\n");
        buffer.append("（4） 以相似昵称的人物冒充他人好友、冒充NPC或官方角色等方式在游戏内外进行欺诈。\n\n");
        buffer.append("6.26 游戏管理员即GM（Game Master），指维护和管理游戏虚拟世界秩序的" + subjectName + "在线工作人员。GM不会干预游戏的正常秩序，不会以任何方式索要您的个人资料和密码，不负责解决用户之间的私人纠纷或回答游戏的攻略、诀窍等问题。您在游戏中应当尊重、理解并配合GM的工作，如有任何意见，应通过公示联系邮箱向客户服务中心申诉和举报。您可以与游戏管理员（以下称为“GM”）进行交流，但在与GM交流时，不得做出以下行为：\n\n");
        buffer.append("（1） 冒充系统或GM；\n\n");
        buffer.append("（2） 欺骗或试图欺骗GM，包括但不限于误导GM、拒绝提供信息、提供虚假信息以及任何试图“诈骗”GM的行为；\n\n");
        buffer.append("（3） 违反或忽视GM做出的提示。在游戏中，为了确保大多数您的共同利益，维护正常的游戏秩序，GM可能会提示您执行某些操作或停止执行某些操作，您不得忽视或阻挠该项工作的进行；\n\n");
        buffer.append("（4） 干扰GM工作。干扰GM工作包括但不限于：向GM索取任何游戏虚拟物品（包括但不限于虚拟货币、游戏道具等），频繁呼叫GM或发送无实质性内容的请求，反复向GM发送已解答或解决问题的帮助请求；\n\n");
        buffer.append("（5） 辱骂、威胁或恶意攻击GM，及其他不服从GM管理的行为。\n\n");
        buffer.append("6.27 除非获得" + subjectName + "的书面许可，否则，您不得利用" + subjectName + "的任何产品和服务及其任何内容牟取商业利益，包括但不限于充当游戏道具交易中介收取中介费，以营利为目的销售游戏道具等。\n\n");
        buffer.append("6.28 " + subjectName + "有权根据产品和服务的提供状况，安排拆分或合并游戏服务器。在对您的游戏权益没有实质性损害的情况下，" + subjectName + "有权将您在游戏中的人物信息、角色档案转移到其它游戏服务器。\n\n");
        // Clause 6.29 has six numbered items followed by an unnumbered paragraph. All of them are
        // part of the same clause.
        buffer.append("6.29 如果" + subjectName + "发现您行为或者数据异常，可以观察及记录该您行为，并以观察和记录的结果作为判断您是否实施了违反本协议您行为守则的依据。" + subjectName + "积极保护您的账号、虚拟物品及虚拟货币的安全，为此，" + subjectName + "对盗号及盗号相关行为展开严厉的打击。" + subjectName + "发现或者怀疑存在包括但不限于以下的盗号及盗号相关行为时，有权视情况按照本协议其他相关条款的规定处理，同时，" + subjectName + "保留进一步追诉的权利：\n\n");
        buffer.append("（1） 盗取账号；\n\n");
        buffer.append("（2） 盗取虚拟物品；\n\n");
        buffer.append("（3） 盗取虚拟货币；\n\n");
        buffer.append("（4） 盗取账号或/及密码；\n\n");
        buffer.append("（5） 异常IP下的物品转移；\n\n");
        buffer.append("（6） 其他盗号及盗号相关行为。\n\n");
        // Carries no number prefix, so it reads as the closing paragraph of 6.29 after item (6),
        // not as a new clause.
        buffer.append("为了维护游戏的公平与秩序，即使您没有主动的参与盗号，但是您的物品来源于盗号或者盗号相关行为的，" + subjectName + "也有权自行判断回收、冻结涉及盗号的物品及账号。您应该配合" + subjectName + "对盗号及盗号相关行为的调查。您应该自觉维护游戏的秩序，" + subjectName + "发现或者怀疑存在虚假的盗号投诉时，有权视情况按照本协议相关条款的规定处理。\n\n");
        buffer.append("6.30 若您实施违反本条约定的行为，" + subjectName + "有权视行为严重程度，向您施加以下一项或若干项违规后果，您应承担该等不利后果：\n\n");
        buffer.append("（1） 警告：警告是针对轻微违反游戏政策而做出的教育导向，它是用于正常管理游戏运行的一种方式；\n\n");
        buffer.append("（2） 禁言：关闭违规的部分或全部聊天频道，强制暂停违规角色的线上对话功能，使该角色无法与其他用户对话，直到此次处罚到期或是取消；\n\n");
        buffer.append("（3） 强制离线：强制让违规用户离开当前游戏，结束违规用户当前游戏程序的执行；\n\n");
        buffer.append("（4） 封停账号：暂停或永久终止违规用户使用" + subjectName + "账号登录某款游戏的权利；\n\n");
        buffer.append("（5） 暂时隔离：将违规用户的游戏角色转移至特殊游戏场景，限制其局部游戏操作，直到此次处罚到期或是取消；\n\n");
        buffer.append("（6） 删除档案：将违规用户在某个游戏世界中的人物档案删除，不让该人物再出现在游戏中；\n\n");
        buffer.append("（7） 删除账号：永久终止违规用户通过" + subjectName + "账号登录" + subjectName + "的权利，包括但不限于注册信息、角色信息、等级物品、游戏货币等游戏数据库中的全部数据都将被永久封禁；\n\n");
        buffer.append("（8） 收回游戏虚拟物品：对于违规用户因欺诈或其他违规行为而获取的游戏虚拟物品，包括但不限于游戏虚拟货币、虚拟物品，进行收回；\n\n");
        buffer.append("（9） 修改名称：强制修改违规用户论坛昵称、游戏人物或帮派等的名称；\n\n");
        buffer.append("（10） 解散组织：解散违规用户成立的帮派、公会等组织；\n\n");
        buffer.append("（11） 倒扣数值：针对游戏角色游戏数值进行扣除，包括但不限于游戏角色等级、金钱、经验等；\n\n");
        buffer.append("（12） 封禁IP：暂时或永久禁止违规用户在某一异常IP登录某款游戏的某个服务器；\n\n");
        // Item (13) has no trailing newline. The separation before clause 6.31 comes only from the
        // "\n\n" that opens the next append, so these two calls must stay together for 6.31 to sit
        // on its own paragraph.
        buffer.append("（13） 承担法律责任：违规用户的不当行为对他人或者" + subjectName + "造成损害，或者与现行法律规定相违背的，违规用户应依法承担相应的民事、行政和／或刑事责任，例如，您在进行游戏过程中侵犯第三方知识产权或其他权利而导致被权利人索赔的，由您直接承担责任。");
        buffer.append("\n\n6.31 除非法律允许或" + subjectName + "书面许可，您不得从事下列行为：\n\n");
        buffer.append("（1） 删除游戏软件及其副本上关于著作权的信息；\n\n");
        buffer.append("（2） 对游戏软件进行扫描、探查、测试，以检测、发现、查找其中可能存在的BUG或弱点；\n\n");
        buffer.append("（3） 对游戏软件或者软件运行过程中释放到任何终端内存中的数据、软件运行过程中客户端与服务器端的交互数据，以及软件运行所必需的系统数据，进行复制、修改、增加、删除、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非经合法授权的第三方工具/服务接入软件和相关系统；\n\n");
        buffer.append("（4） 修改或伪造软件运行中的指令、数据，增加、删减、变动软件的功能或运行效果，或者将用于上述用途的软件、方法进行运营或向公众传播，无论上述行为是否为商业目的；\n\n");
        buffer.append("（5） 通过非" + subjectName + "开发、授权的第三方软件、插件、外挂、系统，使用" + subjectName + "及" + subjectName + "服务，或制作、发布、传播非" + subjectName + "开发、授权的第三方软件、插件、外挂、系统；\n\n");
        buffer.append("（6） 对游戏中" + subjectName + "拥有知识产权的内容进行使用、出租、出借、复制、修改、链接、转载、汇编、发表、出版、建立镜像站点等；\n\n");
        buffer.append("（7） 建立有关" + subjectName + "的镜像站点，或者进行网页（络）快照，或者利用架设服务器等方式，为他人提供与" + subjectName + "服务完全相同或者类似的服务；\n\n");
        buffer.append("（8） 将" + subjectName + "的任意部分分离出来单独使用，或者进行其他的不符合本协议的使用；\n\n");
        buffer.append("（9） 使用、修改或遮盖" + subjectName + "的名称、商标或其它知识产权；\n\n");
        buffer.append("（10） 其他未经" + subjectName + "明示授权的行为。\n\n");
        buffer.append("6.32 " + subjectName + "有权根据您的游戏数据和表现异常判断您有无使用非法外挂等行为或有无其他违规行为，一经判断存在，则" + subjectName + "有权按" + subjectName + "所公示规则或本服务约定做出判断与处理。\n\n");
        buffer.append("6.33 您知悉并同意，出现以下情形之一的，" + subjectName + "有权将您的游戏账号纳入相应的防沉迷系统，采取相应的防沉迷措施：\n\n");
        buffer.append("（1） 系统判断您未满18周岁的；或\n\n");
        buffer.append("（2） 您提交的实名身份信息不规范的；或\n\n");
        buffer.append("（3） 您实名验证未通过的；或\n\n");
        buffer.append("（4） 游客模式登录的；或\n\n");
        buffer.append("（5） 其他国家法律法规政策要求或" + subjectName + "有合理理由认为需要纳入防沉迷系统的情形的。\n\n");
        buffer.append("6.34 对纳入相应防沉迷系统的游戏账号，我们有权依据国家有关法律法规及政策规定、本协议其他条款规定、" + subjectName + "运营策略或根据您法定监护人的合理要求采取以下一种或多种措施：\n\n");
        buffer.append("（1） 将与您游戏相关的信息（包括但不限于您游戏账号的登录信息、充值流水信息等）提供给您的法定监护人，使得您法定监护人可及时或同步了解您游戏情况；\n\n");
        buffer.append("（2） 限制您游戏账号的消费额度；\n\n");
        buffer.append("（3） 采取技术措施屏蔽某些游戏或游戏的某些功能，或限定您游戏时间或游戏时长；\n\n");
        buffer.append("（4） 有权通过按照连续游戏时间来逐级扣减游戏内收益的方式，对您长时间连续游戏的行为进行规制；\n\n");
        buffer.append("（5） 注销或删除您游戏账号及游戏数据等相关信息；\n\n");
        buffer.append("（6） 您法定监护人要求采取的，或" + subjectName + "认为可采取的其他合理措施，以限制或禁止您使用" + subjectName + "；\n\n");
        buffer.append("（7） 国家法律法规或政策要求的相关措施。\n\n");
        buffer.append("6.35 家长监护系统。" + subjectName + "遵从国家政策，在游戏中开设“未成年人家长监护系统”，若父母（监护人）同意未成年人（尤其是十岁以下子女）使用产品和服务，必须以父母（监护人）名义申请注册" + subjectName + "账号。在使用产品和服务时，父母（监护人）应以监护人身份判断产品和服务是否适合未成年人。如果您未满18周岁（或" + subjectName + "无法识别您的年龄），则您将受到“未成年人家长监护系统”的约束。" + subjectName + "将有权根据有关规则以及家长的要求，对您所创建或使用" + subjectName + "账号关联的游戏账号进行限制，包括但不限于临时或永久冻结账号，部分或者全部终止提供" + subjectName + "各项产品和服务。\n\n");
        buffer.append("6.36 在现有的技术条件下，" + subjectName + "将尽合理的商业努力并根据有关监管部门的要求开发并维护“未成年人家长监护系统”、“游戏防沉迷系统”与实名认证系统，按“现状”提供给您使用。由于技术不可避免的局限性以及系统运作各环节受外界的影响，" + subjectName + "不保证各系统不存在任何漏洞，不保证各系统能随时正常运作，亦不保证监护或认证效果完全正确真实或满足您的需求。" + subjectName + "不提供任何适用法律明确规定之外的明示或默示担保，不对此承担任何责任。\n\n");
        buffer.append("6.37 " + subjectName + "特别提示您：您不得利用" + subjectName + "或" + subjectName + "服务进行任何洗钱、诈骗、盗窃及其他任何违反法律法规或侵犯第三方合法权利的行为，否则，一经发现、举报或投诉，" + subjectName + "有权暂时或永久封禁您的账号，冻结您的账号费用，并有权依法移送相关部门予以处理。\n\n");
        buffer.append("6.38 您在使用本服务过程中，应遵守宪法法律，包括但不限于《互联网文化管理办法》、《中华人民共和国著作权法》、《中华人民共和国计算机信息系统安全保护条例》、《计算机服务保护条例》、《网络游戏管理暂行管理办法》、《信息网络传播权保护条例》、《互联网信息服务管理办法》和《中华人民共和国英雄烈士保护法》等有关计算机及互联网规定的法律、法规；应遵守公共秩序，尊重社会公德，不得危害网络安全，不得利用网络从事危害国家安全、荣誉和利益，煽动颠覆国家政权、推翻社会主义制度，煽动分裂国家、破坏国家统一，宣扬恐怖主义、极端主义，宣扬民族仇恨、民族歧视，传播暴力、淫秽色情信息，编造、传播虚假信息扰乱经济秩序和社会秩序，以及侵害他人名誉、隐私、知识产权和其他合法权益等活动。在任何情况下，" + subjectName + "一旦合理地认为您存在上述行为的，可以在任何时候，不经事先通知终止向您提供服务，并追究您的责任。\n\n");
        buffer.append("6.39 " + subjectName + "自行决定终止运营" + subjectName + "时或" + subjectName + "因其他任何原因终止运营" + subjectName + "时，" + subjectName + "会按照文化部有关网络游戏终止运营的相关规定处理游戏终止运营相关事宜，以保障您的合法权益。但如因第三方原因而导致游戏不能正常运营的，" + subjectName + "将尽量保证您的权益，您同意不追究" + subjectName + "的责任。\n\n");
        buffer.append("6.40 若您实施违反第6条中约定的行为，" + subjectName + "还有权要求您向" + subjectName + "承担违约责任，包括但不限于恢复原状、消除影响，对给" + subjectName + "造成的直接及间接损失或额外的成本支出进行赔偿，以及在" + subjectName + "首先承担了因违规行为导致的行政处罚或侵权损害赔偿责任后，由" + subjectName + "向您追偿。\n\n");
        // Opens with two spaces. After 6.40's two newlines, this leaves a line holding two spaces
        // and then a blank line before the heading. From here on the section headings are typed
        // without a period after the number.
        buffer.append("  \n\n8 免责与责任限制\n\n");
        buffer.append("8.1 对于" + subjectName + "所提供的产品和服务，" + subjectName + "仅作本条所述有限保证，该有限保证取代任何文档、包装、或其他资料中的任何其他明示或默示的保证（若有）。\n\n");
        buffer.append("8.2 " + subjectName + "仅以“现有状况且包含所有错误”的形式提供相关的产品、软件或程序及任何支持服务，并仅保证：\n\n");
        buffer.append("（1） " + subjectName + "所提供的产品和服务能基本符合" + subjectName + "正式公布的要求；\n\n");
        buffer.append("（2） " + subjectName + "所提供的相关产品和服务基本与" + subjectName + "正式公布的服务承诺相符；\n\n");
        buffer.append("（3） " + subjectName + "仅在商业上允许的合理范围内尽力解决" + subjectName + "在提供产品和服务过程中所遇到的任何问题。\n\n");
        buffer.append("8.3 在适用法律允许的最大范围内，" + subjectName + "明确表示不提供任何其他类型的保证，不论是明示的或默示的，包括但不限于适销性、适用性、可靠性、准确性、完整性以及无错误的任何默示保证和责任。\n\n");
        buffer.append("8.4 在适用法律允许的最大范围内，" + subjectName + "并不担保" + subjectName + "所提供的本服务一定能满足您的要求，也不担保提供的产品和服务不会被中断，并且不担保本服务的及时性、安全性及不受干扰，亦不担保无错误发生，以及信息能准确、及时、顺利地传送。\n\n");
        buffer.append("8.5 您理解并同意：通过本服务取得的任何信息、资料，是否信任及使用，完全取决于您自己，并由您承担由该等信任及使用带来的系统受损、资料丢失以及其它任何风险。" + subjectName + "对在产品和服务中提及的任何商品购物服务、交易进程、招聘信息，尤其是第三方发出的信息，都不作担保。\n\n");
        buffer.append("8.6 如有系统故障、安全漏洞（Security Vulnerability）、程序缺陷（Bug）、程序出错等问题，" + subjectName + "有权把游戏的资料还原到一定日期，以维护游戏之平衡。您不得因此要求补偿或赔偿。\n\n");
        buffer.append("8.7 在适用法律允许的最大范围内，" + subjectName + "对您因使用本服务引起的任何间接、偶然、意外、特殊或继起的损害（包括但不限于人身伤害、隐私泄漏、因未能履行包括诚信或合理谨慎在内的任何责任、因过失和因任何其他金钱上的损失或其他损失而造成的损害赔偿）不负责任，这些损害可能来自：您或他人不正当使用产品和服务、在网上购买商品或类似服务、在网上进行交易、非法使用服务或您传送的信息有所变动。\n\n");
        buffer.append("8.8 由于您个人失误、错误或不当操作导致的任何后果，由您自行承担责任，" + subjectName + "不予任何赔偿或补偿。\n\n");
        buffer.append("8.9 您确认，您知悉本服务的所有功能及为实现本服务的各功能所进行的必要操作，您根据自身需求自愿选择使用本服务及相关服务，因使用本服务所存在的风险和一切后果将完全由您自己承担，" + subjectName + "不承担任何责任。\n\n");
        buffer.append("8.10 " + subjectName + "不能保证与所有的软硬件系统完全兼容，不能保证本服务完全没有错误。如果出现不兼容及服务错误的情况，您可以与" + subjectName + "联系并获得支持。如果无法解决兼容性问题，您可以卸载和删除本服务。\n\n");
        buffer.append("8.11 您理解并同意，在使用本服务的过程中，可能会遇到不可抗力等风险因素，使本服务服务受到影响。不可抗力是指不能预见、不能克服并不能避免且对一方或双方造成重大影响的客观事件，包括但不限于自然灾害如洪水、地震、瘟疫流行和风暴等以及社会事件如战争、动乱、政府行为等，鉴于互联网之特殊性质，不可抗力亦包括下列影响互联网正常运行之情形：黑客攻击；电信部门技术调整导致之重大影响；因政府管制而造成之暂时关闭；病毒侵袭等。出现上述情况时，" + subjectName + "将努力在第一时间与相关单位配合，争取及时进行处理，对此给您造成的损失，" + subjectName + "免责。\n\n");
        buffer.append("8.12 在适用法律许可的最大范围内，发生下列情形之一时，为了游戏网站和服务器的持续稳定运行，" + subjectName + "有权不经提前通知，终止或中断游戏服务器所提供之全部或部分服务，对因此而产生的不便或损失，" + subjectName + "对您或第三人均不承担任何责任：\n\n");
        buffer.append("（1） 定期检查或施工，更新软硬件等；\n\n");
        buffer.append("（2） 服务器遭受损害，无法正常运作；\n\n");
        buffer.append("（3） 突发性的软硬件设备与电子通信设备故障；\n\n");
        buffer.append("（4） 网络提供商线路或其他故障；\n\n");
        buffer.append("（5） 在紧急情况之下依照法律的规定或为您及第三者之人身安全；\n\n");
        buffer.append("（6） 因电信系统或互联网网络故障、手机故障或病毒、信息损坏或丢失、手机系统问题，受到计算机病毒、木马或其他恶意程序、黑客攻击的破坏；\n\n");
        buffer.append("（7） 您或" + subjectName + "的电脑服务、系统、硬件和通信线路出现故障；\n\n");
        buffer.append("（8） 您操作不当或您通过非" + subjectName + "授权的方式使用本服务；\n\n");
        buffer.append("（9） 程序版本过时、设备的老化和/或其兼容性问题；\n\n");
        buffer.append("（10） 其他第三方原因导致或" + subjectName + "无法控制或合理预见的情形。\n\n");
        buffer.append("8.13 " + subjectName + "将尽力持续地向您提供服务，但是" + subjectName + "在适用法律许可的最大范围内，并不排除" + subjectName + "可能会停止提供服务的可能性，也不排除任何改变游戏服务或其他网络服务的服务方式、服务内容的可能性。您理解并同意，" + subjectName + "有权根据有关法律、法规的变化以及公司经营状况和经营策略的调整等，随时暂时或永久停止本服务服务并且无需承担任何责任，就此您不会向" + subjectName + "追究任何责任。\n\n");
        buffer.append("8.14 如果" + subjectName + "停止提供某一项产品和服务，或改变某一项产品和服务的方式或内容，" + subjectName + "将会事先通知您，并尽力寻找适当的服务提供者以接替" + subjectName + "继续提供服务。在该种情况下且在适用法律许可的最大范围内，" + subjectName + "可为此目的，将您的个人资料（包括有关的账号和密码信息及个人资料等）转移给该继续提供服务的一方，您在此同意" + subjectName + "有权做此转移和提供，并且同意在" + subjectName + "完成转移和提供之后，" + subjectName + "将不再对您原有资料承担任何义务和责任。但是，" + subjectName + "并不保证" + subjectName + "届时一定能够找到适当的服务提供者或服务方式以代替" + subjectName + "继续提供产品和服务，也不保证" + subjectName + "找到的服务提供者所提供的产品和服务或者改变的游戏方式能够满足您的要求。\n\n");
        buffer.append("8.15 " + subjectName + "不担保网络服务一定能满足您的要求，对网络服务的及时性、安全性、准确性也均不作担保。您对于可能会接触到的非法的、非道德的、错误的或存在其他失宜之处的信息，及被错误归类或是带有欺骗性的发布内容，应自行做出判断。在任何情况下，对于任何信息，包括但不仅限于其发生的任何错误或遗漏；或是由于使用通过本服务发布、私信、传达、其他方式所释出的或在别处传播的信息，而造成的任何损失或伤害，" + subjectName + "都不以任何形式承担责任。\n\n");
        // A single leading space before the newlines gives one line holding a space above the
        // section 9 heading, following the blank line left by 8.15.
        buffer.append(" \n\n9 服务中断或终止\n\n");
        buffer.append("9.1 如发生下列任何一种情形，" + subjectName + "有权随时中断或终止向您提供本协议项下的游戏服务和其他网络服务，对于因而产生的不便和损失，" + subjectName + "不承担任何责任：\n\n");
        buffer.append("（1）您提供的个人资料不真实；\n\n");
        buffer.append("（2）您违反本协议中规定的您行为准则。\n\n");
        // Ends with "\n\n " and the next append opens with "\n\n". Traced together, that gives a
        // blank line, a line holding one space, another blank line, and then the section 10
        // heading.
        buffer.append("9.2 在适用法律许可的最大范围内，不管由于任何原因终止本服务，您应采取相应的措施自行处理游戏及游戏平台上的虚拟物品。您不得因终止服务而要求" + subjectName + "承担除您已经购买但尚未使用的游戏虚拟货币以外任何形式的赔偿或补偿责任，包括但不限于因不再能继续使用游戏账号、游戏内虚拟物品等而要求的赔偿。\n\n ");
        buffer.append("\n\n10 违约赔偿\n\n");
        buffer.append("10.1 如您违反本协议或遭到第三方投诉，" + subjectName + "有权采取相应的措施进行处理，该措施包括但不限于：不经通知随时对相关内容进行删除，并视行为情节对违规游戏账号处以包括但不限于警告、限制或禁止使用全部或部分功能、冻结费用、游戏账号封禁直至注销的处罚，" + subjectName + "对您或您使用的本服务采取任何行为或措施后，导致您暂时或永久无法使本服务或造成您损失的，您应自行承担，" + subjectName + "还有权要求您赔偿因您从事违约行为而给" + subjectName + "造成的损失等。同时，如" + subjectName + "依据本协议对您的游戏账号采取封号处理措施（具体封号期间由" + subjectName + "根据您违规行为情节而定），因封号而产生的损失（包括但不限于游戏虚拟货币、游戏装备、游戏币及其他游戏道具的无法使用或有效期丧失）由您自行承担。\n\n");
        buffer.append("10.2 对因使用或不能使用本服务所产生的损害及风险，包括但不限于直接或间接的个人损害、商业赢利的丧失、贸易中断、商业信息的丢失或任何其它经济损失，" + subjectName + "不承担任何责任。\n\n");
        buffer.append("10.3 " + subjectName + "有权依合理判断对违反有关法律法规或本协议规定的行为进行处理，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，您应独自承担由此而产生的一切法律责任。\n\n");
        buffer.append("10.4 您在使用" + subjectName + "服务过程中有如下任何行为的，" + subjectName + "有权视情节严重程度，依据本协议及相关游戏规则的规定，对您做出暂时或永久性地禁止登录（即封号）、删除游戏账号及游戏数据、删除相关信息、冻结费用等处理措施，情节严重的将移交有关行政管理机关给予行政处罚，或者追究您的刑事责任：\n\n");
        buffer.append("（1） 以某种方式暗示或伪称" + subjectName + "内部员工或某种特殊身份，企图得到不正当利益或影响其他用户权益的行为；\n\n");
        buffer.append("（2） 在" + subjectName + "中使用非法或不当词语、字符等，包括用于角色命名；\n\n");
        buffer.append("（3） 以任何方式破坏" + subjectName + "或影响" + subjectName + "服务的正常进行；\n\n");
        buffer.append("（4） 各种非法外挂行为；\n\n");
        buffer.append("（5） 传播非法言论或不当信息；\n\n");
        buffer.append("（6） 盗取他人游戏账号、游戏物品；\n\n");
        buffer.append("（7） 私自进行游戏账号交易；\n\n");
        buffer.append("（8） 私自进行游戏虚拟货币、游戏装备、游戏币及其他游戏道具等交易；\n\n");
        buffer.append("（9） 违反本协议任何约定的；\n\n");
        // Uses the same "\n\n " ending as 9.2, so the section 11 heading gets the same spacing as
        // the section 10 heading.
        buffer.append("（10） 其他在行业内被广泛认可的不当行为，无论是否已经被本协议或游戏规则明确列明。\n\n ");
        buffer.append("\n\n11 法律及争议解决\n\n");
        buffer.append("11.1 本协议适用中华人民共和国法律。\n\n");
        // The place named for disputes is fixed text. Unlike the service provider, it is not
        // filled in from subjectName.
        buffer.append("11.2 因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，应将有关争议提交至北京市石景山区人民法院诉讼解决。\n\n ");
        buffer.append("\n\n12 通知\n\n");
        // Section 12 repeats the pattern used throughout: clauses numbered by hand, subjectName
        // joined in with +, and two newlines after each.
        buffer.append("12.1 本协议项下" + subjectName + "对于您所有的通知均可通过站内公告、电子邮件、手机短信或常规的信件传送等方式进行，该等通知于发送之日视为已送达您。\n\n");
        buffer.append("12.2 因您在本服务行为引起的任何纠纷，您同意" + subjectName + "、司法机关（包括但不限于人民法院）可以通过手机短信、电子邮件等现代通讯方式或邮寄方式向您送达投诉文件、法律文书（包括但不限于诉讼文书）。您指定接收法律文书的手机号码、电子邮箱账号等联系方式为您在本服务注册、更新时提供的手机号码、电子邮箱联系方式，" + subjectName + "、司法机关向上述联系方式发出投诉文件、法律文书即视为送达。您指定的邮寄地址为您的法定联系地址或您提供的有效联系地址。\n\n");
        buffer.append("12.3 您同意司法机关可采取以上一种或多种符合诉讼法规定的送达方式向您达法律文书，司法机关采取多种方式向您送达法律文书，送达时间以上述送达方式中最先送达的为准。\n\n");
        buffer.append("12.4 您应当保证您所提供的联系方式是准确、有效的，并进行实时更新。如果因提供的联系方式不确切，或不及时告知变更后的联系方式，使法律文书无法送达或未及时送达，由您自行承担由此可能产生的法律后果。\n\n ");
        buffer.append("\n\n13 其他条款\n\n");
        // Section 13 closes the text. Its last clause, 13.3, ends with two newlines, so the
        // returned string ends with two newline characters.
        buffer.append("13.1 如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有效并且有约束力。\n\n");
        buffer.append("13.2 " + subjectName + "有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议。修改后的协议会及时公布，并随附于新版本服务，。当发生有关争议时，以最新的协议文本为准。如果不同意改动的内容，您可以自行卸载和删除本服务。如果您继续使用本服务，则视为您接受本协议的变动。\n\n");
        buffer.append("13.3 " + subjectName + "在法律允许的最大范围内对本协议拥有解释权与修改权。\n\n");
        // Copies the builder's contents into the returned String. The builder is local, so nothing
        // is kept between calls and each call starts from an empty buffer.
        return buffer.toString();
    }
}
