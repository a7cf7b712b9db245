package com.lordalia.doc.common

import android.content.Context
import android.content.SharedPreferences
import com.lordalia.doc.app.MyApplication
import com.lordalia.doc.network.request.AddActivityLogUserRequest
import com.lordalia.doc.network.request.DetectCountryUsingIPAddressRequest
import com.lordalia.doc.network.response.AddActivityLogUserResponse
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse
import com.lordalia.doc.network.sender.AddActivityLogUserSender
import com.lordalia.doc.network.sender.DetectCountryByIPSender
import com.lordalia.doc.network.vo.Category
import com.lordalia.doc.network.vo.CountryData
import com.lordalia.doc.network.vo.Relationship
import com.lordalia.doc.network.vo.SecurityQuestion
import com.lordalia.doc.network.vo.UserNotificationSetting
import com.lordalia.doc.notification.NotificationHelper
import com.lordalia.doc.realm.RealmHelper
import com.lordalia.doc.realm.model.ItemDetailModel
import com.lordalia.doc.realm.model.UserCareProgramModel
import com.lordalia.doc.realm.model.UserModel
import com.lordalia.doc.security.KeySecure
import com.lordalia.doc.utils.DateTimeUtils
import com.lordalia.doc.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import java.util.Locale

/**
 * App-wide state: the signed-in user and the values kept across restarts (in SharedPreferences),
 * the decrypted keys, and the caches of the care program screens.
 */
object GlobalSingleton {
    private const val PREFS_NAME = "lordalia_global"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_LATEST_USER_ID = "latest_user_id"
    private const val KEY_PWD_TEMP = "pwd_temp"
    private const val KEY_DEVICE_TOKEN = "device_token"
    private const val KEY_FIRST_RUN_APP = "first_run_app"
    private const val KEY_BADGE = "badge"

    /**
     * Opened through MyApplication's context on every call, so this works only after
     * MyApplication.onCreate has run.
     */
    private fun prefs(): SharedPreferences =
        MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ---- session ----

    private var currentUser: UserModel? = null

    /**
     * Only the in-memory user. This returns null after a restart even when an id is stored;
     * getUser() has the fallback.
     */
    fun getUserCurrent(): UserModel? = currentUser

    /** Makes the user current and remembers its id, so the next start finds it again. */
    fun setUserCurrent(user: UserModel?) {
        currentUser = user
        // A null user clears only the in-memory user. The stored id stays, so getUser() still
        // loads that user.
        if (user != null) {
            setUserId(user.getId())
        }
    }

    /** The current user, or when none is set (e.g. after a restart) the stored user of the remembered id. */
    fun getUser(): UserModel? {
        val userId = getUserId()
        // The in-memory user wins even when it differs from the stored id.
        return currentUser ?: if (userId.isNullOrEmpty()) null else RealmHelper.getUserById(userId)
    }

    fun getUserNotificationSetting(): UserNotificationSetting? = getUser()?.getNotificationSetting()

    fun getUserId(): String? = prefs().getString(KEY_USER_ID, null)

    fun setUserId(userId: String?) {
        // apply() updates the in-memory values at once and writes to disk later, so a getUserId()
        // straight after this already returns the new id.
        prefs().edit().putString(KEY_USER_ID, userId).apply()
    }

    fun getLatestUserId(): String? = prefs().getString(KEY_LATEST_USER_ID, null)

    fun setLatestUserId(userId: String?) {
        prefs().edit().putString(KEY_LATEST_USER_ID, userId).apply()
    }

    /** The password of the signed-in user, kept for remember-password and fingerprint login. */
    fun getPwdTemp(): String? = prefs().getString(KEY_PWD_TEMP, null)

    fun setPwdTemp(pwd: String?) {
        prefs().edit().putString(KEY_PWD_TEMP, pwd).apply()
    }

    var lastAcc: String? = null

    var newCreatedAccount: String? = null

    var passwordOfNewAccount: String? = null

    fun getDeviceToken(): String? = prefs().getString(KEY_DEVICE_TOKEN, null)

    fun setDeviceToken(token: String?) {
        prefs().edit().putString(KEY_DEVICE_TOKEN, token).apply()
    }

    /**
     * True on a fresh install and until setFirstRunApp(false) is stored.
     */
    fun isFirstRunApp(): Boolean = prefs().getBoolean(KEY_FIRST_RUN_APP, true)

    fun setFirstRunApp(firstRun: Boolean) {
        prefs().edit().putBoolean(KEY_FIRST_RUN_APP, firstRun).apply()
    }

    /**
     * These flags are in memory only and start false again in every new process.
     */
    var isMainActivityAdded = false

    var isLoginActivityAdded = false

    var isAppActive = false

    var isAllowStateLoss = false

    var isNewAppVersionAvailable = false

    /** Screen the main activity opens first (see Utils.getFirstScreen); 0 = the default one. */
    private var firstScreen = 0

    fun getOpenFirstScreen(): Int = firstScreen

    fun setOpenFirstScreen(screen: Int) {
        firstScreen = screen
    }

    fun resetFirstScreen() {
        firstScreen = 0
    }

    fun getStrLocaleLanguage(): String = Locale.getDefault().toString()

    // ---- keys ----

    private val keySecureList = ArrayList<KeySecure>()

    /** Adds a decrypted key; one with the same label replaces the older one. */
    fun addKeySecure(keySecure: KeySecure) {
        // Removing before adding keeps at most one entry equal to keySecure, and puts the newest
        // one last.
        keySecureList.remove(keySecure)
        keySecureList.add(keySecure)
    }

    fun getKeyKHSByLabel(label: String?): KeySecure? {
        // A null label finds no key.
        if (label == null) return null
        // The lookup relies on KeySecure equality with an object built from the label alone.
        val wanted = KeySecure(label)
        return keySecureList.firstOrNull { it == wanted }
    }

    // ---- lists from the server ----

    private var relationshipList: MutableList<Relationship> = ArrayList()

    /** The shared list; sorting it in place is seen by every screen. */
    val relationships: MutableList<Relationship>
        get() = relationshipList

    fun setRelationships(list: List<Relationship>?) {
        // Keeps a copy, so later changes to the caller's list do not show here. Null becomes an
        // empty list.
        relationshipList = if (list == null) ArrayList() else ArrayList(list)
    }

    var securityQuestionList: List<List<SecurityQuestion>>? = null

    var countryData: CountryData? = null

    /** Asks the server for the country of this device's IP address and keeps it in countryData. */
    fun getCountryInfoByIPAddress() {
        // Asynchronous: countryData keeps its old value, possibly null, until a successful
        // response that has data. Failures leave it unchanged.
        DetectCountryUsingIPAddressRequest(DetectCountryByIPSender()).execute(object : Callback<DetectCountryUsingIPAddressResponse> {
            override fun onResponse(call: Call<DetectCountryUsingIPAddressResponse>,
                                    response: Response<DetectCountryUsingIPAddressResponse>) {
                val body = response.body()
                if (response.isSuccessful && body != null && body.data != null) {
                    countryData = body.data
                }
            }

            override fun onFailure(call: Call<DetectCountryUsingIPAddressResponse>, t: Throwable) {
            }
        })
    }

    var freePatientId: String? = null

    /**
     * False for every patient while freePatientId is null, even for a null patientId.
     */
    fun isFreePatientUser(patientId: String?): Boolean = freePatientId != null && freePatientId == patientId

    // ---- care program screens ----

    private var careProgram: UserCareProgramModel? = null

    fun getCareProgram(): UserCareProgramModel? = careProgram

    fun setUserCareProgram(userCareProgram: UserCareProgramModel?) {
        careProgram = userCareProgram
    }

    /** A program of the merged view by id; otherwise the open program. */
    fun getCareProgram(cpId: String?): UserCareProgramModel? = mapCPs[cpId] ?: careProgram

    var currentCareProgramId: String? = null

    var isMergedCP = false

    /**
     * Keyed by care program id. A null or unknown id finds nothing here, so getCareProgram(cpId)
     * falls back to the open program.
     */
    val mapCPs = HashMap<String, UserCareProgramModel>()

    val mapItemsOfCP = HashMap<String, ArrayList<ItemDetailModel>>()

    val mapDateSentOfCPs = HashMap<String, String>()

    private var savedCpIds: MutableList<String> = ArrayList()

    /** Ids of the programs saved to the user's list, handed from the activity center to the program screen. */
    fun getListSavedCpIds(): MutableList<String> = savedCpIds

    fun setListSavedCpIds(list: List<String>?) {
        // Keeps a copy. Null becomes an empty list.
        savedCpIds = if (list == null) ArrayList() else ArrayList(list)
    }

    val listFollowCpId: MutableList<String> = ArrayList()

    fun getAnchorDateOfMergedCP(cpId: String?): Date? = mapCPs[cpId]?.getAnchorDateOfCareProgram()

    private var items: ArrayList<ItemDetailModel> = ArrayList()

    fun getItemDetailList(): ArrayList<ItemDetailModel> = items

    fun setItemDetailList(list: ArrayList<ItemDetailModel>?) {
        // Keeps the caller's list itself, not a copy, so later changes by the caller show here.
        items = list ?: ArrayList()
    }

    var itemDetail: ItemDetailModel? = null

    fun getCareItems(): ArrayList<ItemDetailModel> = getCareItems(items)

    /** The items of the list that are not learn items. */
    fun getCareItems(list: List<ItemDetailModel>): ArrayList<ItemDetailModel> =
        list.filterTo(ArrayList()) { !it.isItemLearn() }

    fun getLearnItems(): ArrayList<ItemDetailModel> = items.filterTo(ArrayList()) { it.isItemLearn() }

    fun isHasLearnSubCategory(): Boolean = getLearnItems().any { it.getSubCategoryObj() != null }

    var learnCategory: Category? = null

    var learnItemList: ArrayList<ItemDetailModel> = ArrayList()

    /** Puts the refreshed items of the open learn category in place; null keeps the old ones. */
    fun updateLearnItemsOfCategory(list: ArrayList<ItemDetailModel>?) {
        if (list != null) {
            // The caller's list object replaces the old one.
            learnItemList = list
        }
    }

    fun checkIsHasCategoryName(categories: ArrayList<Category>, name: String?): Boolean =
        categories.any { it.name == name }

    // ---- badges ----

    fun increaseBadge() {
        // Starts from 0 when no badge is stored.
        prefs().edit().putInt(KEY_BADGE, prefs().getInt(KEY_BADGE, 0) + 1).apply()
    }

    fun decreaseBadge() {
        // Never goes below 0: decreasing from 0 stores 0.
        prefs().edit().putInt(KEY_BADGE, maxOf(0, prefs().getInt(KEY_BADGE, 0) - 1)).apply()
    }

    fun clearBadge() {
        prefs().edit().putInt(KEY_BADGE, 0).apply()
    }

    /** Badge of the care tab: today's items of the program that can be done now and are still to do. */
    fun getBadgeNumberOfCareScreen(list: ArrayList<ItemDetailModel>, anchorDate: Date?): Int {
        // Taken once, so every item is judged against the same instant.
        val today = Date()
        return Utils.getItemsOfSingleCP(list, anchorDate, today).count { isPendingNow(it, anchorDate, today) }
    }

    /** The same count over all programs of the merged view, each from its own anchor date. */
    fun getBadgeNumberOfCareScreenForMultiCPs(): Int {
        val today = Date()
        return Utils.getItemsOfMultiCPs(mapCPs.values, mapItemsOfCP, today)
            .count { isPendingNow(it, getAnchorDateOfMergedCP(it.getCareProgramObjectId()), today) }
    }

    private fun isPendingNow(item: ItemDetailModel, anchorDate: Date?, today: Date): Boolean {
        // Continuous items, items without an anchor date and items that cannot be done now never
        // count.
        if (item.isContinuous() || anchorDate == null || !Utils.isItemCanDo(anchorDate, today, item)) {
            return false
        }
        return if (item.isRecurring()) {
            // A recurring item counts when its current due day, worked out from the anchor date,
            // is neither done nor skipped. Earlier occurrences do not matter.
            !item.isDoneOrSkipped(DateTimeUtils.getDueDayForRecurringItem(anchorDate, today))
        } else {
            !item.isDone() && !item.isSkipped()
        }
    }

    // ---- other ----

    fun enableAllActivityFeed() {
    }

    /** Sends one usage log entry (status and, for health data screens, the sample name). */
    fun addUserActivityLog(status: Int, hdsSampleName: String?) {
        val sender = AddActivityLogUserSender()
        sender.status = status
        sender.hdsSampleName = hdsSampleName
        // The result and any failure are ignored.
        AddActivityLogUserRequest(sender).execute(object : Callback<AddActivityLogUserResponse> {
            override fun onResponse(call: Call<AddActivityLogUserResponse>, response: Response<AddActivityLogUserResponse>) {
            }

            override fun onFailure(call: Call<AddActivityLogUserResponse>, t: Throwable) {
            }
        })
    }

    fun removeAllAlarmsAndNotifications() {
        NotificationHelper.getInstance().removeAllAlarmsAndNotifications()
    }
}
