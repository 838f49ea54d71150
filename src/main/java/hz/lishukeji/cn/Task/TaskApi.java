/*
 * Builds network requests against endpoint constants from HttpConstant and hands each one to a
 * single shared FjjNetWorkUtil, which reports back through a FjjHttpCallBack under a caller-chosen
 * key. Callers either go through startTask, which maps an action string plus a loosely typed
 * extras array to a private request method, or call the public request methods directly. Most
 * methods fill a URL query or a parameter map with the current user id from MyApplication, paging
 * values or a millisecond timestamp, then issue a GET or a POST. Profile edits are chained:
 * getUserData fetches the whole UserInfo, a wrapper callback changes one field, and the full
 * object is posted back as JSON.
 */
package hz.lishukeji.cn.Task;

import static hz.lishukeji.cn.constants.HttpConstant.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.bean.ErrorInfo;
import hz.lishukeji.cn.bean.UrlInfo;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import mcalendarview.bean.CalendarBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络任务类。封装各种网络请求，结果通过回调返回。
 */
public class TaskApi {

    /**
     * Log tag used when an action is skipped for lack of login and when a head picture upload
     * returns no URL.
     */
    private static final String TAG = "网络任务";
    /**
     * Created once when the class loads and shared by every request method here. Each call passes
     * its own key and callback, so this class keeps no per-request state of its own.
     */
    private static FjjNetWorkUtil sFjjNetWorkUtil = new FjjNetWorkUtil();

    /**
     * 按动作名分发任务。
     *
     * @param action_StartTask 动作名
     * @param cb               回调
     * @param extras           该动作所需的参数
     */
    public static void startTask(String action_StartTask, FjjNetWorkUtil.FjjHttpCallBack cb, Object... extras) {
        // Java's string switch throws NullPointerException for a null action, and an action
        // matching no case sends nothing and never calls cb. Each case casts extras by position,
        // so a wrong type throws ClassCastException and too few items throws
        // ArrayIndexOutOfBoundsException; the int slots must hold Integer values to unbox.
        switch (action_StartTask) {

            /**** 登录相关功能 *********/
            case "regist":
                // The stored device id is written into the caller's own map under
                // UserInfo.Field_Device before posting, so the map passed in is changed as a side
                // effect.
                Map<String, String> regist_Map = (Map<String, String>) extras[0];
                String openId = FjjSPUtil.getString(UserConstant.Key_DeviceId);
                regist_Map.put(UserInfo.Field_Device, openId);
                regist(action_StartTask, cb, regist_Map);
                break;
            case "login":
                // The whole extras array becomes login's args: args[0] picks the login kind and
                // the later items carry that kind's data.
                login(action_StartTask, cb, (Object[]) extras);
                break;
            case "checkDevice":
                checkDevice(action_StartTask, cb);
                break;

            /***** 与用户信息有关的功能 ******/
            case "downLoadAllRecored":
                downLoadAllRecored(action_StartTask, cb);
                break;
            case "upLoadRecored":
                upLoadRecored(action_StartTask, cb, (CalendarBean) extras[0], (Date) extras[1]);
                break;
            case "upLoadExpectedOfBirth":
                // Only this case and the getMyQustion, getMyAnswer and getMyFavorte cases check
                // login inside startTask. When not logged in the request is only logged and
                // skipped, and cb is never invoked, so a caller must not wait on it.
                if (MsicUtil.isLogined() == false) {
                    Log.e(TAG, "注意：由于未登录而跳过了的" + action_StartTask + "动作");
                    break;
                }
                // extras[0] is the due date string that will be written into the downloaded
                // UserInfo before it is posted back.
                upLoadExpectedOfBirth(action_StartTask, cb, (String) extras[0]);
                break;
            case "upLoadBeforWeight":
                upLoadBeforWeight(action_StartTask, cb, (String) extras[0]);
                break;

            case "getUserData":
                getUserData(action_StartTask, cb, (String) extras[0]);
                break;

            case "upLoadHeight":
                upLoadHeight(action_StartTask, cb, (String) extras[0]);
                break;
            case "upLoadHeadPic":
                // Goes through the three-step upload chain in upLoadHeadPic, not the plain
                // upLoadPic used by the "upLoadPic" case below.
                upLoadHeadPic(action_StartTask, cb, (Bitmap) extras[0]);
                break;
            case "bindTelephone":
                // extras[2] must be an Activity because bindTelephone may show a confirmation
                // dialog on it when the number already has an account.
                bindTelephone(action_StartTask, cb, (String) extras[0], (String) extras[1], (Activity) extras[2]);
                break;

            case "getAutoRulllayoutData":
                getAutoRulllayoutData(action_StartTask, cb);
                break;

            case "getAutoRulllayoutDatas":
                getAutoRulllayoutDatas(action_StartTask, cb);
                break;
            case "getPregnancyDayInfo":
                getPregnancyDayInfo(action_StartTask, cb, (int) extras[0]);
                break;

            case "getWeekPic":
                getWeekPic(action_StartTask, cb, (int) extras[0]);
                break;

            case "getZTSWS":
                getZTSWS(action_StartTask, cb);
                break;

            case "getJingXuan":
                getJingXuan(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;

            case "getTiWen":
                getTiWen(action_StartTask, cb, (String) extras[0], (String) extras[1]);
                break;

            case "getCareTip":
                getCareTip(action_StartTask, cb, (int) extras[0]);
                break;

            case "upLoadPics":
                // extras[1] and extras[2] are the current and total counts, handed unchanged to
                // upLoadData alongside the picture bytes.
                upLoadPics(action_StartTask, cb, (Bitmap) extras[0], (int) extras[1], (int) extras[2]);
                break;

            case "upLoadPic":
                upLoadPic(action_StartTask, cb, (Bitmap) extras[0]);
                break;

            case "upLoadQuestion":
                upLoadQuestion(action_StartTask, cb, (String) extras[0]);
                break;

            case "getAllQuestion":
                getAllQuestion(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;

            case "getQuestionDetail":
                getQuestionDetail(action_StartTask, cb, (String) extras[0]);
                break;

            case "AnswerQustion":
                answerQustion(action_StartTask, cb, (HashMap<String, String>) extras[0]);
                break;

            case "getMyQustion":
                if (MsicUtil.isLogined() == false) {
                    Log.e(TAG, "注意：由于未登录而跳过了的" + action_StartTask + "动作");
                    break;
                }
                // The user id comes from MyApplication rather than extras, so here extras[0] and
                // extras[1] are page and page size.
                getMyQustion(action_StartTask, cb, MyApplication.getUserId_2(), (int) extras[0], (int) extras[1]);
                break;

            case "getMyAnswer":
                if (MsicUtil.isLogined() == false) {
                    Log.e(TAG, "注意：由于未登录而跳过了的" + action_StartTask + "动作");
                    break;
                }
                getMyAnswer(action_StartTask, cb, MyApplication.getUserId_2(), (int) extras[0], (int) extras[1]);
                break;

            case "getMyFavorte":
                if (MsicUtil.isLogined() == false) {
                    Log.e(TAG, "注意：由于未登录而跳过了的" + action_StartTask + "动作");
                    break;
                }
                getMyFavorte(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;

            case "getPostDetail":
                getPostDetail(action_StartTask, cb, (String) extras[0]);
                break;

            case "getAllComment":
                getAllComment(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;

            case "upLoadTopic":
                upLoadTopic(action_StartTask, cb, (String) extras[0]);
                break;

            case "AddComment":
                // The map is posted unchanged; unlike the "collect" case, nothing is added to it.
                AddComment(action_StartTask, cb, (HashMap<String, String>) extras[0]);
                break;

            case "getTopics":
                getTopics(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;

            case "collect":
                // collect adds the current user id to this map, so the caller's map is changed.
                collect(action_StartTask, cb, (Map<String, String>) extras[0]);
                break;

            case "getFavoritPosts":
                getFavoritPosts(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;

            case "uxMaria":
                uxMaria(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;
            case "uxDoctor":
                uxDoctor(action_StartTask, cb, (int) extras[0], (int) extras[1], (int) extras[2]);
                break;
            case "uxCheese":
                uxCheese(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;
            case "uxSpy":
                uxSpy(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;
            case "uxFood":
                uxFood(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;

            case "modifyPwd":
                modifyPwd(action_StartTask, cb, (String) extras[0]);
                break;
            case "findUserByPhone":
                findUserByPhone(action_StartTask, cb, (String) extras[0]);
                break;
            case "getVerificationCode":
                getVerificationCode(action_StartTask, cb, (String) extras[0]);
                break;
            case "getWeather":
                getWeather(action_StartTask, cb, (String) extras[0]);
                break;
            case "moduleClick":
                moduleClick(action_StartTask, cb, (String) extras[0]);
                break;
            case "getEveryDayWord":
                getEveryDayWord(action_StartTask, cb, (int) extras[0]);
                break;
            case "setInspectDate":
                setInspectDate(action_StartTask, cb, (Map<String, String>) extras[0]);
                break;
            case "getYYKT":
                getYYKT(action_StartTask, cb);
                break;
            case "getUseridTopic":
                // extras[0] is a whole base URL chosen by the caller, and extras[1] is the user id
                // whose topics are listed, which need not be the logged-in user.
                getUseridTopic(action_StartTask, cb, (String) extras[0], (String) extras[1], (int) extras[2], (int) extras[3]);
                break;
            case "getCollect":
                getCollect(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;
            case "browsingRecord":
                browsingRecord(action_StartTask, cb, (int) extras[0], (int) extras[1]);
                break;
            case "getFllow":
                getFllow(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;
            case "getFans":
                getFans(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;
            case "getDoctor":
                getDoctor(action_StartTask, cb, (String) extras[0], (int) extras[1], (int) extras[2]);
                break;
            case "getFood":
                getFood(action_StartTask, cb, (String) extras[0]);
                break;
        }
    }

    public static void getSWUrl(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // randomTime appends the current millisecond time so each call produces a distinct URL.
        String url = GETSWURL + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void defriend(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String fid) {
        String uid = MyApplication.getUserId_2();
        String url = DEFRIEND;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", fid);
        // The body carries the current millisecond time as "time" beside the two user ids.
        map.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, url, map, cb);
    }

    public static void getJinXuanPD(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page) {
        // The page size is fixed at 3; for page 2 the tail becomes
        // "&page=2&pagesize=3&RandomTime=" followed by the current milliseconds.
        String url = GETJINXUANPD + "&page=" + page + "&pagesize=" + 3 + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void floowDoctor(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        String uid = MyApplication.getUserId_2();
        String url = FLLOWDOCTOR;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The current user's id is sent as "uId" with a capital I, while defriend above uses
        // "uid"; each key is kept as the endpoint takes it.
        map.put("uId", uid);
        map.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, url, map, cb);
    }


    public static void isNewAndroid(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = IsNewAndroid_URL;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void cheeseUncollect(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String aid) {
        String uid = MyApplication.getUserId_2();
        String url = CHEESE_UNCOLLECT;
        HashMap<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("uid", uid);
        // The type is fixed at "6" for this endpoint, and the body is otherwise built like browse
        // and like further down.
        map.put("type", "6");
        map.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, url, map, cb);
    }

    public static void getCircltTopic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String circltId, String type, String page, String pagesize) {
        // Page values arrive as strings and are inserted as given; the current user id is added
        // between the type and the paging values.
        String url = GETCIRCLTTOPIC + "&circltId=" + circltId + "&type=" + type + "&userId=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getCircltDetail(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        String userId = MyApplication.getUserId_2();
        String url = GETCIRCLTDETAIL + "&userId=" + userId + "&CircltId=" + id + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getCirclt(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GETCIRCLT + "&userId=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getUserIdCirclt(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String userId) {
        String url = GETUSERIDCIRCLT + "&userId=" + userId + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getFood(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String food) {
        // The name is appended as given, with no Uri.encode and no timestamp, unlike search and
        // searchAtricles.
        String url = GETFOOD + "&Name=" + food;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getYYKT(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = GetYYKT_URL + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void setInspectDate(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {
        String url = SetInspectDate_URL;
        // The caller's map is the whole request body; nothing is added.
        sFjjNetWorkUtil.doPost(key, url, params, cb);
    }

    private static void getDoctor(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        // The id argument is sent under the "position" key, and the current user id rides along;
        // no timestamp is added.
        String url = GETDOCTOR + "&position=" + id + "&userId=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getCollectTopic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GETCOLLECTTOPIC + "&uid=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getDoctorById(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        String url = GETDOCTORBYID + "&userId=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getFans(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        String url = GETFANS + "&userId=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getGroup(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        // This private overload pages by user id; the public getGroup further down takes a type
        // instead.
        String url = GETGROUP + "&userId=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }
  public static void getBlack(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        // The user id is sent as "uid" here while the neighbouring list methods use "userId".
        String url = GETBLACK + "&uid=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }
    private static void getFllow(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        String url = GETFLLOW + "&userId=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void browsingRecord(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        // Both browsing history and the collections list below always use the current user, so
        // they need no id argument.
        String url = BROWSINGRECORD + "&uid=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getCollect(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = CHEESE_GETCOLLECTS + "&uid=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getUseridTopic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String urls, String uid, int page, int pagesize) {
        // Every appended piece starts with '&', so urls must already carry a query string for the
        // result to parse.
        String url = urls + "&userId=" + uid + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void search(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type, String content, int page, int pagesize) {
        // Only the free-text content is encoded with Uri.encode, so "a b" goes out as "a%20b";
        // type and paging are appended raw.
        String url = SEARCH + "&Type=" + type + "&Content=" + Uri.encode(content) + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getJournals(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize, String uid) {
        // userId is the journal owner passed in, while LoginId is always the current user, letting
        // the two differ.
        String url = GETJOURNALS + "&userId=" + uid + "&page=" + page + "&pagesize=" + pagesize + "&LoginId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getJournal(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String date) {
        // The current user id fills both userId and LoginId, so this reads the caller's own
        // journal for one date.
        String url = GETJOURNAL + "&userId=" + MyApplication.getUserId_2() + "&date=" + date + "&LoginId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getJournalNew(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String date, int page, int pagesize) {
        // Same query as getJournal plus paging.
        String url = GETJOURNALNEW + "&userId=" + MyApplication.getUserId_2() + "&date=" + date + "&LoginId=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void moduleClick(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String mid) {
        HashMap<String, String> map = new HashMap<String, String>();
        String uid = MyApplication.getUserId_2();
        map.put("uid", uid);
        map.put("mid", mid);
        // Reports a module click for the current user; no timestamp is added to the body.
        sFjjNetWorkUtil.doPost(key, HttpConstant.MODULECLICK, map, cb);
    }

    private static void getWeather(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String city) {
        // The city is appended straight after the constant, so the constant must end where the
        // city value belongs.
        String url = GetWeather_URL + city;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getEveryDayWord(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int day) {
        // The day number is appended directly; no timestamp is added.
        String url = GetEveryDayWord_URL + day;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getRecommend(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page) {
        // The user id is appended straight after the constant, with page following; no timestamp
        // is added.
        String url = GetRecommend_URL + MyApplication.getUserId_2() + "&page=" + page;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getVerificationCode(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the phone number is posted; the request goes under the caller's key.
        map.put("telephone", phone);
        sFjjNetWorkUtil.doPost(key, HttpConstant.GetVerificationCode_URL, map, cb);
    }

    private static void uxDoctor(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int id, int page, int pagesize) {
        // The id, paging and timestamp are added to the doctor recommendation URL as query
        // parameters.
        String url = GETDOCTORRECOMMEND + "&id=" + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void uxFood(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String cid, int page, int pagesize) {
        String url = SETTING_FOOD + "&cid=" + cid + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void uxSpy(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        // Only paging and a timestamp are appended.
        String url = HOME_SPY + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void uxCheese(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String cid, int page, int pagesize) {
        String url = HttpConstant.CHEESE_DETAILS + "&cid=" + cid + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void uxMaria(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = HttpConstant.GETRECOMMENDARTICLES + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void searchAtricles(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String keyword, int page, int pagesize) {
        // The keyword is encoded with Uri.encode while the paging numbers are not.
        String url = HttpConstant.SEARCHATRICLES + "&keyword=" + Uri.encode(keyword) + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getFavoritPosts(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GetFarovitePosts_URL + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void collect(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {
        // The current user id is put into the caller's map, so the map is changed, and the same id
        // is also added to the URL as "ididid".
        params.put("uid", MyApplication.getUserId_2());
        sFjjNetWorkUtil.doPost(key, Collection_URL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    private static void getTopics(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GetTopics_URL + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void AddComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, HashMap<String, String> params) {
        // The caller's params are posted as they are; only the URL gains the current user id.
        sFjjNetWorkUtil.doPost(key, AddComment_URL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    private static void upLoadTopic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String json) {
        // The topic is posted as a ready JSON string rather than a map, through the string-body
        // doPost overload.
        sFjjNetWorkUtil.doPost(key, AddTopic_URL, json, cb);
    }

    public static void addJournal(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String json) {
        sFjjNetWorkUtil.doPost(key, ADDJOURNAL, json, cb);
    }

    private static void getAllComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String topicId, int page, int pagesize) {
        // The user id directly follows the constant, then topic id, paging and timestamp.
        String url = GetAllComment_URL + MyApplication.getUserId_2() + "&topicId=" + topicId + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getJournalsComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String jId, int page, int pagesize) {
        String url = GETJOURNALSCOMMENT + "&userId=" + MyApplication.getUserId_2() + "&jId=" + jId + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getAnswer(String questionId, int page, int pagesize, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = GetAnswer_URL + MyApplication.getUserId_2() + "&questionId=" + questionId + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        // The key is always "getAnswer" whatever the caller wants, and the callback comes last in
        // this signature.
        sFjjNetWorkUtil.doGet(url, "getAnswer", cb);
    }

    private static void getPostDetail(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        String url = GetPostDetail_URL + MyApplication.getUserId_2() + "&id=" + id + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getMyAnswer(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        String url = GetMyAnswer_URL + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getMyFavorte(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GetFavorte_URL + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void getMyQustion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, int page, int pagesize) {
        String url = GetMyQustion_URL + id + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void answerQustion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, HashMap<String, String> params) {
        sFjjNetWorkUtil.doPost(key, AnswerQustion_URL, params, cb);
    }

    private static void getQuestionDetail(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        String url = GetQustionDetail_URL + id + "&userId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getAllQuestion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        // Page follows the constant directly; no timestamp is added.
        String url = GetAllQustion_URL + page + "&pagesize=" + pageSize;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    private static void upLoadQuestion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String json) {
        // The same AddTiWen_URL endpoint is reached by getTiWen with a map body; here the body is
        // a JSON string.
        sFjjNetWorkUtil.doPost(key, AddTiWen_URL, json, cb);
    }

    private static void upLoadPics(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Bitmap bmp, int current, int total) {
        // The bitmap is turned into bytes by FjjUtil.bitmapToBytes and sent to the head picture
        // upload URL for the current user, together with current and total.
        sFjjNetWorkUtil.upLoadData(key, cb, UpLoadHeadPic_URL + MyApplication.getUserId_2(), FjjUtil.bitmapToBytes(bmp), current, total);
    }

    private static void upLoadPic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Bitmap bmp) {
        // Sends to the same upload URL as upLoadPics and upLoadSignPic but without counts, and the
        // result goes straight to cb with no profile update.
        sFjjNetWorkUtil.upLoadData(key, cb, UpLoadHeadPic_URL + MyApplication.getUserId_2(), FjjUtil.bitmapToBytes(bmp));
    }

    public static void upLoadSignPic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Bitmap bmp) {
        // Identical request to upLoadPic, exposed publicly under another name.
        sFjjNetWorkUtil.upLoadData(key, cb, UpLoadHeadPic_URL + MyApplication.getUserId_2(), FjjUtil.bitmapToBytes(bmp));
    }

    private static void getCareTip(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int day) {
        // Only the day number is appended; no timestamp.
        sFjjNetWorkUtil.doGet(GetCareTip_URL + day, key, cb);
    }

    private static void getTiWen(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content, String picUrl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content", content);
        map.put("PicUrl", picUrl);
        map.put("UserId", MyApplication.getUserId_2());
        // The content, picture URL and current user id are posted to the question endpoint that
        // upLoadQuestion also uses.
        sFjjNetWorkUtil.doPost(key, AddTiWen_URL, map, cb);

    }

    private static void getJingXuan(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        // The timestamp is sent as "time" instead of the "RandomTime" key that randomTime adds.
        sFjjNetWorkUtil.doGet(GetJingXuan_URL + page + "&pagesize=" + pagesize + "&time=" + new Date().getTime(), key,
                cb);
    }

    private static void getZTSWS(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // The constant is completed with a fixed page 1 and page size 3.
        sFjjNetWorkUtil.doGet(GetZTSWS_URL + "1&pagesize=3", key, cb);
    }

    private static void getWeekPic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int weeks) {
        // The week number is appended directly to the URL.
        sFjjNetWorkUtil.doGet(GetWeekPic_URL + weeks, key, cb);
    }

    private static void getPregnancyDayInfo(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int days) {
        // The day count is appended directly to the URL.
        sFjjNetWorkUtil.doGet(GetPregnancyDay_URL + days, key, cb);
    }

    private static void getAutoRulllayoutData(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Same endpoint as getBanners, but through doGet rather than doGet_New.
        sFjjNetWorkUtil.doGet(GetAutoRollLaytou_URL + randomTime(), key, cb);
    }

    private static void getAutoRulllayoutDatas(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Always asks for the first five banners.
        sFjjNetWorkUtil.doGet(GETBANNERS + "&page=1&pagesize=5", key, cb);
    }

    public static void startUp() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", MyApplication.getUserId_2());
        // Posts the current user id with a null callback, so a caller gets no result from this
        // request.
        sFjjNetWorkUtil.doPost("startUp", HttpConstant.startUp_URL, map, null);
    }

    public static void loginUp(FjjNetWorkUtil.FjjHttpCallBack cb, String telephone, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Telephone", telephone);
        map.put("Code", code);
        // Uses the same startUp_URL as startUp but sends phone and code instead of a user id, and
        // the key is always "loginUp".
        sFjjNetWorkUtil.doPost("loginUp", HttpConstant.startUp_URL, map, cb);
    }

    public static void replyComment(String type, String parentId, String content, String Id,
                                    FjjNetWorkUtil.FjjHttpCallBack cb) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", MyApplication.getUserId_2());
        map.put("parentId", parentId);
        map.put("content", content);
        // type picks both the id key and the endpoint: "topic" sends topicId to the topic reply
        // URL, "question" sends questionId to the question reply URL.
        String url = null;
        if (type.equals("topic")) {
            map.put("topicId", Id);
            url = ReplyComment_Topic_URL;
        }
        if (type.equals("question")) {
            map.put("questionId", Id);
            url = ReplyComment_Question_URL;
        }

        // The request key is always "replyComment", whatever type was given.
        sFjjNetWorkUtil.doPost("replyComment", url, map, cb);

    }

    /**
     * 绑定手机号。先按手机号登录查询，若该号码已注册则先弹窗确认。
     *
     * @param phone 手机号
     * @param pwd   密码
     */
    private static void bindTelephone(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String phone, String pwd,
                                      final Activity ctx) {
        // Copies the arguments into finals so the anonymous callback and dialog listener below can
        // use them after this method has returned.
        final String action = key;
        final String telephone = phone;
        final String password = pwd;
        final FjjNetWorkUtil.FjjHttpCallBack cbb = cb;
        // Receives the result of the phone login lookup started at the end of this method.
        FjjNetWorkUtil.FjjHttpCallBack callBack_1 = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A null or empty rt.msg is read as the lookup having found an account for this
                // phone, so the user is asked before binding over it.
                TaskResult rt = MsicUtil.isUserInfoSuccess(result);

                if (FjjStringUtil.isNull(rt.msg)) {
                    // The dialog is built on the Activity passed through startTask's extras[2].
                    AlertDialog.Builder ad = new trycathAlertDialogBuilder(ctx);
                    ad.setTitle("遇到了一个问题");
                    ad.setMessage("该手机号已经被注册过，如果一定要绑定该手机号，则之前注册的账号将会被系统回收，你同意这样做吗？");
                    ad.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Binding only starts once the user agrees, and its result goes to the
                            // original callback.
                            gotoBindTelephone(action, cbb, telephone, password);
                        }
                    });
                    // With a null listener the dialog just closes, so no bind request is sent and
                    // the original callback is never invoked.
                    ad.setNegativeButton("取消", null);
                    ad.show();


                } else {
                    // 没有注册过该号码，可以直接绑定
                    gotoBindTelephone(action, cbb, telephone, password);
                }

            }

        };

        // The lookup reuses login's "phone" branch: args[1] is the phone, and the password is
        // carried along only as an extra.
        login(action, callBack_1, "phone", phone, password);

    }


    /**
     * Binds the given phone and password to the current user id; reached from both branches of
     * bindTelephone.
     */
    private static void gotoBindTelephone(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String phone, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", MyApplication.getUserId_2());
        params.put("telephone", phone);
        params.put("pwd", pwd);
        sFjjNetWorkUtil.doPost(key, BindPhone_URL, params, cb);
    }

    /**
     * 上传头像
     *
     * @param key
     * @param cb
     * @param bmp
     */
    private static void upLoadHeadPic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Bitmap bmp) {
        // Works in three steps: upload the bitmap bytes, read the returned URL, then load the full
        // user profile, set HeadPic to that URL and post the whole profile to Regist. The caller's
        // cb hears only from that final post.
        final String action = key;


        FjjNetWorkUtil.FjjHttpCallBack fjjHttpCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // 如果上传头像图片成功。。。那么紧接着马上以这个url为头像信息去上传一次用户信息。
                final UrlInfo urlInfo = GsonUtil.getInstance().fromJson(result, UrlInfo.class);
                // A missing result or empty Url ends the chain with a log line, so cb is never
                // invoked for a failed upload.
                if (urlInfo == null || FjjStringUtil.isNull(urlInfo.Url)) {
                    ErrorInfo errorInfo = GsonUtil.getInstance().fromJson(result, ErrorInfo.class);
                    Log.e(TAG, "上传头像失败" + errorInfo.Msg);
                } else {
                    FjjNetWorkUtil.FjjHttpCallBack cbb = new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // 此处 extras[] ,存放了 本地调用GetUserData_URL 之后返回的 userInfo.
                            UserInfo userInfo = (UserInfo) extras[1];
                            // The uploaded URL replaces only the head picture; every other field
                            // is sent back as downloaded.
                            userInfo.HeadPic = urlInfo.Url;
                            String json = GsonUtil.getInstance().toJson(userInfo);
                            // Here action is this inner callback's own parameter, and cb is the
                            // argument given to upLoadHeadPic.
                            sFjjNetWorkUtil.doPost(action, Regist, json, cb);
                        }
                    };

                    // 在本地执行这个 GetUserData_URL 的手段来获得 userInfo。
                    TaskApi.getUserData(action, cbb, "HeadPic");

                }
            }
        };
        // Starts the chain; the profile steps happen only inside the callback once this upload
        // answers.
        sFjjNetWorkUtil.upLoadData(action, fjjHttpCallBack, UpLoadHeadPic_URL + MyApplication.getUserId_2(), FjjUtil.bitmapToBytes(bmp));
    }

    /**
     * 设置用户的指定字段（未登录时跳过）
     *
     * @param action_StartTask 动作名
     * @param cb
     * @param fileName         要设置的字段名
     * @param value            要设置的值
     */
    public static void setUserData(String action_StartTask, FjjNetWorkUtil.FjjHttpCallBack cb, String fileName, String value) {


        // When not logged in nothing is sent and cb is never invoked.
        if (MsicUtil.isLogined() == false) {
            Log.e(TAG, "注意：由于未登录而跳过了的" + action_StartTask + "动作");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Id", MyApplication.getUserId_2());
        map.put(fileName, value);
        // Posts only Id plus the one named field, not the whole profile, and passes fileName as an
        // extra for the callback.
        sFjjNetWorkUtil.doPost(action_StartTask, setUserField_URL, map, cb, fileName);

    }

    private static void modifyPwd(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String json) {
        // Posts the caller's JSON to Regist, the same endpoint the profile-update chains post to.
        sFjjNetWorkUtil.doPost(key, Regist, json, cb);
    }

    private static void findUserByPhone(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("telephone", phone);
        // Looks a user up by posting the phone to the phone login endpoint, the same request
        // login's "phone" branch makes.
        sFjjNetWorkUtil.doPost(key, Login_Phone_Post, map, cb);
    }

    private static void upLoadHeight(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String height) {

        final String action = key;
        final String height2 = height;

        // Wraps cb so that once the profile arrives, Height is replaced and the whole UserInfo is
        // posted to Regist.
        FjjNetWorkUtil.FjjHttpCallBack cbb2 = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                UserInfo userInfo = (UserInfo) extras[1];
                userInfo.Height = height2;
                String json = GsonUtil.getInstance().toJson(userInfo);
                sFjjNetWorkUtil.doPost(action, Regist, json, cb);
            }
        };
        // height is passed as getUserData's fieldName and so returns in extras[0], but the wrapper
        // reads only extras[1].
        getUserData(action, cbb2, height);
    }


    public static void upUserBoyGirl(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String boyGirl) {
        final String action = key;
        final String boyGirl2 = boyGirl;
        // Same chain as upLoadHeight, but writes BabyGender before posting the profile back.
        FjjNetWorkUtil.FjjHttpCallBack callBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                UserInfo userInfo = (UserInfo) extras[1];
                userInfo.BabyGender = boyGirl2;
                String json = GsonUtil.getInstance().toJson(userInfo);
                sFjjNetWorkUtil.doPost(action, Regist, json, cb);
            }
        };
        getUserData(action, callBack, boyGirl);

    }

    private static void upLoadBeforWeight(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String beforWeight) {

        final String action = key;
        final String beforWeight2 = beforWeight;

        // Same chain as upLoadHeight, but writes Weight before posting the profile back.
        FjjNetWorkUtil.FjjHttpCallBack cbb2 = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                UserInfo userInfo = (UserInfo) extras[1];
                userInfo.Weight = beforWeight2;
                String json = GsonUtil.getInstance().toJson(userInfo);
                sFjjNetWorkUtil.doPost(action, Regist, json, cb);

            }
        };

        getUserData(action, cbb2, beforWeight);

    }

    private static void regist(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {

        // Posts the given map, which startTask has already filled with the device id.
        sFjjNetWorkUtil.doPost(key, Regist, params, cb);
    }

    /**
     * 从服务器下载用户信息，成功后回调 cbb，extras 为 {fieldName, userInfo}。
     *
     * @param key
     * @param cbb
     * @param fieldName 原样放在回调的 extras[0] 里
     */
    public static void getUserData(String key, final FjjNetWorkUtil.FjjHttpCallBack cbb, final String fieldName) {
        // Wraps cbb so it hears only about a parsed profile: on success it gets extras {fieldName,
        // userInfo}; on failure only a log, and perhaps a toast, follow.
        final String action = key;
        FjjNetWorkUtil.FjjHttpCallBack callBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                Log.i("result", result);
                GsonUtil gson = GsonUtil.getInstance();
                // A body that does not parse to a UserInfo with a non-empty Id is treated as an
                // error response.
                final UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                if (userInfo == null || FjjStringUtil.isNull(userInfo.Id)) {
                    ErrorInfo errorInfo = gson.fromJson(result, ErrorInfo.class);
                    // If the error body will not parse either, the session is taken as expired: a
                    // toast is shown, the stored user id cleared, and an empty ErrorInfo made so
                    // the log line below has an object.
                    if (errorInfo == null) {
                        FjjUtil.showSafeToast("账号已过期，请重新登录");
                        MyApplication.clearUserId();
                        errorInfo = new ErrorInfo();
                    }
                    MsicUtil.log(errorInfo.Msg);

                } else {
                    // The fixed message and the URL constant fill the first arguments; callers
                    // rely only on the extras array.
                    cbb.onResult(GetUserData_URL, action, "用户信息在 extras[1] 里", new Object[]{fieldName, userInfo});
                }
            }
        };

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", MyApplication.getUserId_2());
        // Posts the current user id to the profile endpoint; the raw reply reaches only the
        // wrapper above.
        sFjjNetWorkUtil.doPost(key, GetUserData_URL, map, callBack);
    }

    /**
     * 从服务器下载用户资料，填充上 ExpectedOfBirth 字段值，然后上传到服务器上。
     *
     * @param expectedOfBirthDate
     */
    private static void upLoadExpectedOfBirth(String key, FjjNetWorkUtil.FjjHttpCallBack cb,
                                              String expectedOfBirthDate) {

        final String action = key;
        final String expectedOfBirthDate_2 = expectedOfBirthDate;

        // Writes the new due date into the downloaded profile and posts the whole object to Regist
        // with the caller's cb.
        FjjNetWorkUtil.FjjHttpCallBack cbb_2 = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                UserInfo userInfo = (UserInfo) extras[1];
                userInfo.ExpectedOfBirth = expectedOfBirthDate_2;
                String json = GsonUtil.getInstance().toJson(userInfo);
                sFjjNetWorkUtil.doPost(action, Regist, json, cb);
            }
        };

        // startTask reaches here only when logged in, because its case checks MsicUtil.isLogined
        // first.
        getUserData(action, cbb_2, expectedOfBirthDate);


    }

    /**
     * 执行 thirdPart 的具体login行为
     *
     * @param key
     * @param cb
     * @param args
     */
    private static void login(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Object... args) {
        // args[0] picks the login kind among "phone", "weixin", "QQ" and "weibo"; a null value
        // throws NullPointerException at the switch.
        final String thirdPart = (String) args[0];
        String url = new String();

        switch (thirdPart) {
            case "phone":
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("telephone", (String) args[1]);
                // The phone login is a POST and returns here, so the GET at the end runs only for
                // the third-party kinds; args travel on as extras.
                sFjjNetWorkUtil.doPost(key, Login_Phone_Post, map, cb, args);
                return;
            case "weixin":
                // For weixin and QQ, args[1] must be a map holding the "openid" value that
                // completes the URL.
                url = Login_WX
                        + ((HashMap) args[1]).get("openid")
                        + randomTime();
                break;
            case "QQ":
                url = Login_QQ + ((HashMap) args[1]).get("openid")
                        + randomTime();
                break;
            case "weibo":
                // For weibo, args[1] must hold a "result" JSON string whose "idstr" field
                // completes the URL.
                String json = (String) ((HashMap) args[1]).get("result");
                String idstr = null;
                try {
                    idstr = (new JSONObject(json)).getString("idstr");
                    url = Login_WB + idstr + randomTime();
                } catch (JSONException e) {
                    // If parsing throws, the exception is printed and url keeps its empty starting
                    // value.
                    e.printStackTrace();
                }
                break;
        }
        // Every GET path gets the timestamp suffix appended here as well, after whatever the
        // switch built.
        url = url + randomTime();
        // args go along as extras so the callback can still see the login kind and its data.
        sFjjNetWorkUtil.doGet(url, key, cb, args);
    }

    private static void checkDevice(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Makes the same profile POST as getUserData, but the raw reply goes straight to cb
        // without parsing or the expiry handling.
        String userid = MyApplication.getUserId_2();
        // 判断是否绑定了其他设备
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", userid);
        sFjjNetWorkUtil.doPost(key, GetUserData_URL, map, cb);

    }

    public static void updateUser( FjjNetWorkUtil.FjjHttpCallBack cb) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", MyApplication.getUserId_2());
        // Same request as checkDevice with the key fixed to "updateUser".
        sFjjNetWorkUtil.doPost("updateUser", GetUserData_URL, map, cb);
    }

    /**
     * 下载所有日历纪录
     *
     * @param key
     * @param cb
     */
    private static void downLoadAllRecored(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String userid = MyApplication.getUserId_2();
        // The user id directly follows the constant, and the millisecond time is added as "time".
        String url = Calendar_GetAllData + userid;
        sFjjNetWorkUtil.doGet(url + "&time=" + new Date().getTime(), key, cb);
    }

    /**
     * 上传一天的纪录
     *
     * @param key
     * @param cb
     */
    private static void upLoadRecored(String key, FjjNetWorkUtil.FjjHttpCallBack cb, CalendarBean calendarBean, Date recordDate1) {

        // The bean is filled with the current user id and the formatted date before it is
        // serialised, so the JSON carries both; the caller's bean is changed.
        calendarBean.UserId = MyApplication.getUserId_2();
        calendarBean.Date = FjjDateUtil.dateToString(recordDate1);

        // recordDate1 作为额外参数传给回调，便于后面使用之。
        String params = GsonUtil.getInstance().toJson(calendarBean);

        // recordDate1 rides along as an extra so the callback knows which day was saved.
        sFjjNetWorkUtil.doPost(key, Calendar_UpData, params, cb, recordDate1);
    }

    /**
     * 按 group 获取群列表
     */
    public static void getGroupList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String groups) {
        // The groups string is appended directly to the URL.
        String url = GetGroupList_URL + groups;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    /**
     * Builds a query string in the map's iteration order with values unencoded; {a=1, b=2} gives
     * "?a=1&b=2", and a null value appears as "null".
     */
    public static String makeParams(Map<String, Object> map) {
        StringBuilder params = new StringBuilder();
        params.append("?");
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            params.append(entry.getKey());
            params.append("=");
            params.append(entry.getValue());
            params.append("&");
        }
        // Removes the trailing '&'; for an empty map it removes the '?', so the result is "".
        params.deleteCharAt(params.length() - 1);
        return params.toString();
    }

    /**
     * Gives "&RandomTime=" followed by the current milliseconds; a clock at 1000 ms gives
     * "&RandomTime=1000".
     */
    public static String randomTime() {
        return "&RandomTime=" + (new Date().getTime());
    }

    public static void sendQustionToDoctor(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String qustionContent, String doctorId) {
        // Posts the question text with the chosen doctor id and the current user id.
        String url = SendQuestoinToDoctor_URL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content", qustionContent);
        map.put("DoctorId", doctorId);
        map.put("UserId", MyApplication.getUserId_2());
        sFjjNetWorkUtil.doPost(key, url, map, cb);

    }

    public static void checkSiXinHasNew(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // When not logged in only a log line is written and cb is never invoked.
        if (MsicUtil.isLogined() == false) {
            MsicUtil.log("因为没有登录而跳过了检查 checkSiXinHasNew 的动作哦");
        } else {

            // The user id is appended directly to the constant; no timestamp is added.
            String url = CheckSiXinHasNew_URL + MyApplication.getUserId_2();
            sFjjNetWorkUtil.doGet(url, key, cb);
        }

    }

    /**
     * 获得私信列表。（以人为单位）
     *
     * @param key
     * @param cb
     * @param page
     * @param pagesize
     */
    public static void getSiXinList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GetSiXinList_URL + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    /**
     * 把一个私信设置已阅～
     *
     * @param key
     * @param cb
     * @param id  私信 id
     */
    public static void setSiXinRead(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int id) {
        String url = SetSiXinRead_URL;
        Map<String, String> map = new HashMap<String, String>();
        // The int id is sent as its decimal string, so 7 becomes "7".
        map.put("id", id + "");
        sFjjNetWorkUtil.doPost(key, url, map, cb);
    }

    public static void getCircleListData(String key, FjjNetWorkUtil.FjjHttpCallBack cb,
                                         String page, String pagesize) {
        // Page values arrive as strings and are inserted unchanged.
        String url = GETCIRCLE_LIST_URL + "&userId=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getPostListData(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String page,
                                       String pagesize, String type) {
        // Lists topics of the given type for the current user, with paging and a timestamp.
        String url = GETTOPICS_LIST_URL + "&uid=" + MyApplication.getUserId_2() + "&page=" + page + "&pagesize=" + pagesize + "&type=" + type + randomTime();
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void collectCircle(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {
        // Posts to the same URL as collect but adds neither uid to the map nor ididid to the URL.
        sFjjNetWorkUtil.doPost(key, Collection_URL, params, cb);
    }

    public static void collectLikes(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {
        // The caller's params are posted unchanged to the like endpoint.
        sFjjNetWorkUtil.doPost(key, LIKE_URL, params, cb);
    }

    public static void feedback(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String feedbackText) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content", feedbackText);
        map.put("UserId", MyApplication.getUserId_2());
        // Sends the feedback text together with the current user id.
        sFjjNetWorkUtil.doPost(key, FeedBack_URL, map, cb);
    }

    /**
     * 按群 id 获取群头像信息。
     *
     * @param key
     * @param cb
     */
    public static void getGroupPicById(String key, String groupId, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // The group id is appended directly to the URL; no timestamp is added.
        String url = GetGroupPic_URL + groupId;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getGroup(String key, String type, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // This public overload sends only a type and logs the built URL before the request.
        String url = GETGROUP + "&type=" + type;
        Log.i("urlUx", url);
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getUserByIM(String key, String hxAccount, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // The account string is appended directly to the URL.
        String url = GetUserHeadPicAndNickName_URL + hxAccount;
        sFjjNetWorkUtil.doGet(url, key, cb);
    }

    public static void getCheese(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String pid) {
        // The type is fixed at 0; only pid comes from the caller.
        String url = HttpConstant.HOME_CHEESE + "&type=0&pid=" + pid;
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getAD(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        sFjjNetWorkUtil.doGet_New(HttpConstant.GetAD_URL, key, cb);
    }

    public static void getCollectsList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type) {
        // Lists the current user's collected items of one type, through doGet_New.
        String url = CHEESE_GETCOLLECTSLIST + "&uid=" + MyApplication.getUserId_2() + "&type=" + type + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void isFavourite(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String aid, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Aid", aid);
        map.put("Uid", MyApplication.getUserId_2());
        map.put("Type", type);
        // Asks whether the current user has collected the item; the id goes both in the body as
        // "Uid" and in the URL.
        sFjjNetWorkUtil.doPost(key, ISFAVOURITE + "&ididid=" + MyApplication.getUserId_2(), map, cb);

    }

    /**
     * The endpoint comes from the caller, so one method serves several record kinds; the body
     * carries aid, uid, type and time.
     */
    public static void browse(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String aid, String type, String url) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        map.put("uid", MyApplication.getUserId_2());
        map.put("type", type);
        map.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, url, map, cb);

    }

    public static void eat(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = HttpConstant.SETTING_EAT + randomTime();
        // Fetches the eating list with a timestamp suffix.
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }


    public static void getMomLook(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        // Always requests the first page of 30 items.
        String url = GETMOMLOOK + "&id=" + id + "&page=1&pagesize=30" + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getBBLook(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Always requests the first page of 30 items, like getMomLook but without an id.
        String url = GETBBLOOK + "&page=1&pagesize=30" + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getInspects(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uid) {
        // The uid comes from the caller, so it need not be the current user.
        String url = GETINSPECTS + "&uid=" + uid + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void submit(String key, FjjNetWorkUtil.FjjHttpCallBack cb, LinkedHashMap<String, String> map) {
        // The ordered map is posted unchanged, so parameters go out in the caller's insertion
        // order.
        sFjjNetWorkUtil.doPost(key, CHECKINSPECT, map, cb);
    }

    /**
     * Overloads the private collect(Map): passing a String selects this one, which posts a vaccine
     * check rather than a favourite.
     */
    public static void collect(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String vaccineId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UserId", MyApplication.getUserId_2());
        params.put("VaccineId", vaccineId);
        params.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, CHECKVACCINES, params, cb);
    }

    public static void getRandomPicture(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = GETRANDOMPICTURE + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    /**
     * Both ids come from the caller; only the timestamp is added here.
     */
    public static void fllow(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, String uId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("uId", uId);
        params.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, FLLOW, params, cb);
    }

    public static void getUserInfo(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uid, String id) {
        // loginUserId is the viewer and userId the profile being viewed; both come from the
        // caller.
        String url = GETUSERINFO + "&loginUserId=" + uid + "&userId=" + id + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getDoctorDetail(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        // Loads one doctor's detail along with the current user id.
        String url = GETDOCTORDETAIL + "&id=" + id + "&userId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }


    public static void getRandomVideo(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Fetches a random video with a timestamp suffix.
        String url = GETRANDOMVIDEO + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void loginDB(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Sends only the current user id, with no timestamp.
        String url = LOGINDB + "&UserId=" + MyApplication.getUserId_2();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void delTopic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String topicId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", MyApplication.getUserId_2());
        params.put("topicId", topicId);
        // The topic id and current user id go in the body; the user id also goes in the URL as
        // ididid.
        sFjjNetWorkUtil.doPost(key, DELTOPIC + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void delComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String commentId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", MyApplication.getUserId_2());
        params.put("commentId", commentId);
        // Same body shape as delTopic but for a comment, sent to DELCOMMENT.
        sFjjNetWorkUtil.doPost(key, DELCOMMENT + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void delQuestion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String questionId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", MyApplication.getUserId_2());
        params.put("questionId", questionId);
        // Same body shape as delTopic but for a question, sent to DELQUESTION.
        sFjjNetWorkUtil.doPost(key, DELQUESTION + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void delComments(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String commentId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", MyApplication.getUserId_2());
        params.put("commentId", commentId);
        params.put("time", new Date().getTime() + "");
        // Unlike delComment, this posts to DELCOMMENTS, adds a timestamp and leaves the URL
        // without ididid.
        sFjjNetWorkUtil.doPost(key, DELCOMMENTS, params, cb);
    }

    public static void joinGroup(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String groupId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("groupId", groupId);
        params.put("userId", MyApplication.getUserId_2());
        params.put("time", new Date().getTime() + "");
        // Joins the current user to the group; the body also carries the current time.
        sFjjNetWorkUtil.doPost(key, JOINGROUP, params, cb);
    }

    public static void secedeGroup(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String groupId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("groupId", groupId);
        params.put("userId", MyApplication.getUserId_2());
        params.put("time", new Date().getTime() + "");
        // Mirror of joinGroup, posted to the leave endpoint.
        sFjjNetWorkUtil.doPost(key, SECEDEGROUP, params, cb);
    }

    public static void IsReport(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Asks about the current user with a timestamp suffix.
        String url = ISREPORT + "&userId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void report(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.getUserId_2());
        params.put("time", new Date().getTime() + "");
        // Posts the current user id and a timestamp.
        sFjjNetWorkUtil.doPost(key, REPORT, params, cb);
    }

    public static void addIntegral(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.getUserId_2());
        params.put("type", type);
        params.put("time", new Date().getTime() + "");
        // The type string chosen by the caller is sent with the current user and a timestamp.
        sFjjNetWorkUtil.doPost(key, ADDINTEGRAL, params, cb);
    }

    public static void likes(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String jid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("jId", jid);
        params.put("uId", MyApplication.getUserId_2());
        params.put("time", new Date().getTime() + "");
        // Likes a journal for the current user, sending the journal id as "jId".
        sFjjNetWorkUtil.doPost(key, LIKES, params, cb);
    }

    public static void addJournalsComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content,
                                          String pId, String jId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", MyApplication.getUserId_2());
        params.put("content", content);
        params.put("pId", pId);
        params.put("jId", jId);
        params.put("time", new Date().getTime() + "");
        // pId is the parent comment id and jId the journal; both are put even when null.
        sFjjNetWorkUtil.doPost(key, ADDJOURNALSCOMMENT, params, cb);
    }

    public static void dalJournalsComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String cId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cId", cId);
        params.put("time", new Date().getTime() + "");
        // Only the comment id and time are sent; no user id goes in the body or URL.
        sFjjNetWorkUtil.doPost(key, DALJOURNALSCOMMENT, params, cb);
    }

    public static void delJournals(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String jId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("jId", jId);
        params.put("time", new Date().getTime() + "");
        // Only the journal id and time are sent.
        sFjjNetWorkUtil.doPost(key, DELJOURNALS, params, cb);
    }

    public static void getMonJournals(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String date) {
        // Reads the current user's journals for the given date.
        String url = GETMONJOURNALS + "&userId=" + MyApplication.getUserId_2() + "&date=" + date + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getJournalsHome(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Reads the current user's journal home with a timestamp suffix.
        String url = GETJOURNALSHOME + "&userId=" + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getLikeCount(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int num) {
        String url = GETLIKECOUNT + "&userId=" + MyApplication.getUserId_2()
                + "&JournalId=" + num + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void hotSearch(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // The constant is used unchanged, with no user id or timestamp.
        String url = HOTSEARCH;
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getMusicCate(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = GETMUSICCATE + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getMusic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String cateId) {
        String url = GETMUSIC + "&CateId=" + cateId + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getIsRead(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // The user id is appended directly to the constant, then a timestamp.
        String url = GETISREAD + MyApplication.getUserId_2() + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getReadList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        String url = GETREADLIST + "&userId=" + MyApplication.getUserId_2()
                + "&page=" + page + "&pagesize=" + pagesize;
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void getHospitals(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type, int page, int pagesize) {
        // The hospital type and paging are sent as query parameters.
        String url = GETHOSPITALS + "&type=" + type + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void checkList(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UserId", MyApplication.getUserId_2());
        // The current user id goes in the body as "UserId" and in the URL as ididid.
        sFjjNetWorkUtil.doPost(key, CHECKLIST + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void fileList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, String checkNum) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Id", id);
        params.put("CheckNum", checkNum);
        // Both values come from the caller; the URL gets the current user id.
        sFjjNetWorkUtil.doPost(key, FILELIST + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void rate(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id, String rates, String words) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Id", id);
        params.put("Rates", rates);
        params.put("Words", words);
        // Posts the rating and words for the given id; the URL carries no user id.
        sFjjNetWorkUtil.doPost(key, RATE, params, cb);
    }

    public static void getCheckItems(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = GETCHECKITEMS;
        // The constant is used unchanged.
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void appointment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String arrivalDate, String expectedDate,
                                   String name, String checkItem, String remark) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ArrivalDate", arrivalDate);
        params.put("ExpectedDate", expectedDate);
        params.put("Name", name);
        params.put("CheckItem", checkItem);
        params.put("Remark", remark);
        // The body holds only the form fields; the user appears only as ididid in the URL.
        sFjjNetWorkUtil.doPost(key, APPOINTMENT + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void banners(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        String url = BANNERS;
        // The constant is used unchanged.
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    /**
     * Static synchronized locks on the TaskApi class, so only callers of this method are
     * serialised; the request itself still completes through the callback.
     */
    public static synchronized void topics(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize, String value, int type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        // The key is spelled "PageSize" here while circles and the others below use "Pagesize";
        // each is kept as written.
        params.put("PageSize", pagesize + "");
        // type 决定 value 的含义：1 圈子 id，2 关键字，3 用户 id
        switch (type) {
            case 1:
                params.put("CircleId", value);
                break;
            case 2:
                params.put("Keyword", value);
                break;
            case 3:
                params.put("UId", value);
                break;
        }
        // Any type other than 1, 2 or 3 sends only the paging keys; for type 2 and value "abc" the
        // body is Page, PageSize, Keyword=abc.
        sFjjNetWorkUtil.doPost(key, TOPICS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void circles(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pagesize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pagesize + "");
        // Pages the circle list; the URL carries the current user id.
        sFjjNetWorkUtil.doPost(key, CIRCLES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void circle(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String circleId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("CircleId", circleId);
        // Loads one circle by id.
        sFjjNetWorkUtil.doPost(key, CIRCLE + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void topic(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String Id) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Id", Id);
        // Loads one topic by id.
        sFjjNetWorkUtil.doPost(key, TOPIC + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void comments(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String page, String pageSize, String topicId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page);
        params.put("PageSize", pageSize);
        params.put("TopicId", topicId);
        params.put("time", new Date().getTime() + "");
        // Pages a topic's comments with a timestamp in the body.
        sFjjNetWorkUtil.doPost(key, COMMENTS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void send(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String from, String to,
                            String msgId, String msg, String type, String chatType) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("From", from);
        params.put("To", to);
        params.put("MsgId", msgId);
        params.put("Msg", msg);
        params.put("Type", type);
        // Only the exact string "Chat" maps to "user"; any other value becomes "chatRoom", and a
        // null chatType throws NullPointerException.
        params.put("ChatType", chatType.equals("Chat") ? "user" : "chatRoom");
        sFjjNetWorkUtil.doPost(key, SEND + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void fans(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uId, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UId", uId);
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        params.put("time", new Date().getTime() + "");
        // The uId whose fans are listed comes from the caller; the time is added to the body.
        sFjjNetWorkUtil.doPost(key, FANS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void favorates(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uId, int page, int pageSize, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UId", uId);
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Type is sent only when non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(type)) {
            params.put("Type", type);
        }
        params.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, FAVORATES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void favourites(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Pages the current user's favourites; the user appears only in the URL.
        sFjjNetWorkUtil.doPost(key, FAVOURITES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void cFavourites(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Same shape as favourites, posted to CFAVOURITES.
        sFjjNetWorkUtil.doPost(key, CFAVOURITES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void getBanners(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        // Same endpoint as getAutoRulllayoutData, through doGet_New.
        sFjjNetWorkUtil.doGet_New(HttpConstant.GetAutoRollLaytou_URL + randomTime(), key, cb);
    }

    public static void recommend(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        // Sends only the page; no page size is set here.
        sFjjNetWorkUtil.doPost(key, HttpConstant.RECOMMEND + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void getSearchQuetion(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content, int page, int pagesize) {
        // The search text is encoded with Uri.encode, so spaces become %20.
        String url = GETSEARCHQUETION + "&Content=" + Uri.encode(content) + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void createComments(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String json) {
        // Posts a ready JSON string to CREATECOMMENT without ididid, while createComment posts a
        // map to the same constant with it.
        sFjjNetWorkUtil.doPost(key, HttpConstant.CREATECOMMENT, json, cb);
    }

    public static void questionDetail(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String id) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Id", id);
        params.put("time", new Date().getTime() + "");
        // Loads one question by id, adding a timestamp to the body.
        sFjjNetWorkUtil.doPost(key, QUESTIONDETAIL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void getQuestionCommentlist(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String questionId,
                                              String userId, int Order, int page, int pagesize) {
        String url = GETQUESTIONCOMMENTLIST + "&QuestionId=" + questionId + "&UserId=" + userId
                + "&Order=" + Order + "&page=" + page + "&pagesize=" + pagesize + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void qComments(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String questionId, int page, int pagesize,
                                 String commentId, int order) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("QuestionId", questionId);
        params.put("Page", page + "");
        params.put("Pagesize", pagesize + "");
        // CommentId is sent only when non-empty; order and a timestamp are always added.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("CommentId", commentId);
        }
        params.put("Order", order + "");
        params.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, QCOMMENTS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void createComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content, String questionId, String commentId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Content", content);
        params.put("QuestionId", questionId);
        // CommentId is always put, even when null or empty, and Pics is fixed to an empty string.
        params.put("CommentId", commentId);
        params.put("UserId", MyApplication.getUserId_2());
        params.put("Pics", "");
        params.put("time", new Date().getTime() + "");
        sFjjNetWorkUtil.doPost(key, CREATECOMMENT + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void comment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content,
                               String questionId, String commentId, String pics) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Content", content);
        params.put("QuestionId", questionId);
        // Unlike createComment, CommentId is sent only when non-empty, and Pics comes from the
        // caller.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("CommentId", commentId);
        }
        params.put("UserId", MyApplication.getUserId_2());
        params.put("Pics", pics);
        sFjjNetWorkUtil.doPost(key, HttpConstant.COMMENT + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void getSubordinateComment(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String commentId) {
        // Lists the replies under one comment, with a timestamp suffix.
        String url = GETSUBORDINATECOMMENT + "&CommentId=" + commentId + randomTime();
        sFjjNetWorkUtil.doGet_New(url, key, cb);
    }

    public static void answerQuestions(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uId, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UId", uId);
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Pages the answers by the given uId, which may differ from the current user in the URL.
        sFjjNetWorkUtil.doPost(key, ANSWERQUESTIONS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void myQuestions(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String uId, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UId", uId);
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Same shape as answerQuestions, posted to MYQUESTIONS.
        sFjjNetWorkUtil.doPost(key, MYQUESTIONS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void question(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String content, String pics, String userId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Content", content);
        params.put("Pics", pics);
        // The asker's id comes from the caller, while the URL carries the current user id.
        params.put("UserId", userId);
        sFjjNetWorkUtil.doPost(key, QUESTION + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void questions(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize, String content) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Content is sent only when non-empty, so an empty search lists without a filter key.
        if (!TextUtils.isEmpty(content)) {
            params.put("Content", content);
        }
        sFjjNetWorkUtil.doPost(key, QUESTIONS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void qFavourites(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Same shape as favourites, posted to QFAVOURITES.
        sFjjNetWorkUtil.doPost(key, QFAVOURITES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void like(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String aid, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("aid", aid);
        params.put("uid", MyApplication.getUserId_2());
        params.put("type", type);
        params.put("time", new Date().getTime() + "");
        // Sends the item id and type with the current user and a timestamp.
        sFjjNetWorkUtil.doPost(key, HttpConstant.LIKE_URL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void collectUx(String key, FjjNetWorkUtil.FjjHttpCallBack cb, Map<String, String> params) {
        // Posts the caller's map as is; unlike collect it does not add uid to the map.
        sFjjNetWorkUtil.doPost(key, Collection_URL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void uSearch(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String keyword) {
        Map<String, String> params = new LinkedHashMap<>();
        // Concatenating with "" turns a null keyword into the text "null".
        params.put("Keyword", keyword + "");
        sFjjNetWorkUtil.doPost(key, USEARCH + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void aSearch(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize, String keyword) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        params.put("Keyword", keyword);
        // Pages a keyword search; the keyword is put as given, so it may be null.
        sFjjNetWorkUtil.doPost(key, ASEARCH + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void tips(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        params.put("time", new Date().getTime() + "");
        // Pages tips with a timestamp in the body.
        sFjjNetWorkUtil.doPost(key, TIPS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void notices(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Pages notices; the user appears only in the URL.
        sFjjNetWorkUtil.doPost(key, NOTICES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void systemNotices(String key, FjjNetWorkUtil.FjjHttpCallBack cb, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Page", page + "");
        params.put("Pagesize", pageSize + "");
        // Same shape as notices, posted to SYSTEMNOTICES.
        sFjjNetWorkUtil.doPost(key, SYSTEMNOTICES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void hastips(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new LinkedHashMap<>();
        // Posts an empty body; the user is identified only by ididid in the URL.
        sFjjNetWorkUtil.doPost(key, HASTIPS + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void duiBaUrl(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UserId", MyApplication.getUserId_2());
        // Sends the current user id in both the body and the URL.
        sFjjNetWorkUtil.doPost(key, DUIBAURL + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void signList(String key, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new LinkedHashMap<>();
        // Posts an empty body; the user is known only from the URL.
        sFjjNetWorkUtil.doPost(key, SIGNLIST + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void nCCategories(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Type", type);
        // Sends only the type chosen by the caller.
        sFjjNetWorkUtil.doPost(key, NCCATEGORIES + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }

    public static void nCList(String key, FjjNetWorkUtil.FjjHttpCallBack cb, String type, String cateId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Type", type);
        params.put("CateId", cateId);
        // Sends the type and category id.
        sFjjNetWorkUtil.doPost(key, NCLIST + "&ididid=" + MyApplication.getUserId_2(), params, cb);
    }


    public static void getChilds(String uid, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new HashMap<>();
        params.put("UId", uid);
        // The owner id comes from the caller, the key is always "getChilds", and the URL carries
        // no ididid.
        sFjjNetWorkUtil.doPost("getChilds", GetChilds, params, cb);
    }

    public static void getChild(String id, String uid, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new HashMap<>();
        params.put("UId", uid);
        params.put("Id", id);
        // Loads one child by id for the given owner, under the fixed key "getChild".
        sFjjNetWorkUtil.doPost("getChild", GetChild, params, cb);
    }

    public static void delChild(String id, String uid, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new HashMap<>();
        params.put("UId", uid);
        params.put("Id", id);
        // Sends the same two ids as getChild, to DelChild under the key "delChild".
        sFjjNetWorkUtil.doPost("delChild", DelChild, params, cb);
    }

    public static void SaveOrUpdateChild(String id, String uid, String relation,
                                         String name, String birthday, String sex,
                                         String head, String height, String weight,
                                         FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new HashMap<>();

        params.put("UId", uid);
        // Id is sent only when non-null and non-empty; the other fields are put even when null.
        if (id != null && !id.isEmpty()) {
            params.put("Id", id);
        }

        params.put("Relation", relation);
        params.put("Name", name);
        params.put("Birthday", birthday);
        params.put("Sex", sex);
        params.put("Head", head);
        params.put("Height", height);
        params.put("Weight", weight);

        // The key is always "SaveOrUpdateChild", whichever way Id was set.
        sFjjNetWorkUtil.doPost("SaveOrUpdateChild", HttpConstant.SaveOrUpdateChild, params, cb);
    }

    public static void getChildDay(String id, String day, FjjNetWorkUtil.FjjHttpCallBack cb) {
        Map<String, String> params = new HashMap<>();
        params.put("Day", day);
        params.put("Id", id);
        // Sends the child id and day under the fixed key "getChildDay".
        sFjjNetWorkUtil.doPost("getChildDay", GetlChildDay, params, cb);
    }
}
