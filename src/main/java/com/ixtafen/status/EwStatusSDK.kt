/*
 * Serves analytics parameters from three pools behind one StatusPool view. SESSION holds in-memory
 * values set on first access to the object and in initialize, while PERSIST and DAILY are backed
 * by named stores that initialize must prepare with the Application context before they are read.
 * Reads look in SESSION, then DAILY, then PERSIST, while writes and removals go only to PERSIST.
 * The object listens for status changes so that a new install date recomputes the day count, and
 * initialize empties DAILY whenever the stored day number differs from today's.
 */
package com.ixtafen.status

import android.app.Application
import android.content.Context
import com.ixtafen.status.imp.LateInitPersistPool
import com.ixtafen.status.imp.SessionPool
import com.ixtafen.status.imp.StatusPool
import com.ixtafen.status.interf.OnStatusChangeListener
import com.ixtafen.status.util.DateUtil
import com.ixtafen.status.util.LibVersionInfo
import java.util.Date
import java.util.Locale

/**
 * 埋点基础参数统一管理
 */
object EwStatusSDK: StatusPool(), OnStatusChangeListener {

    /**
     * 参数说明
     * version: 应用版本号，例如1.2.3
     * versionCode: 应用版本号，例如122/124
     * InstallDate： 首次安装日期
     * days： 安装天数
     * date： 当天日期
     * channel: 推广渠道包，例如google/vivo/huawei
     * abtest： abtest分组，例如A/B/C/D/E等
     * ageValue： 用户填写的年龄
     * age: 用户所处年龄状态，例如majority/underage/skip
     * gender： 用户性别，例如boy/girl
     * level：用户实际通关关卡或局数
     * levelName：关卡名称
     * totalScore：用户成绩，例如积分/积木块数量/颜色数量
     * scene_id：场景id
     * area_id: 地域
     *
     * subscribing: 是否有效订阅用户
     * purchased： 是否付费用户
     * rated： 是否评分
     * feedback： 是否反馈
     * noAd： 是否去广告
     * videoCount：当日激励广告播放次数
     * interstitialCount：当日插页广告播放次数
     *
     * pos: 广告位
     * location： 广告触发位置
     */
    object Params {
        /**
         * The annotations record the expected value type of each key, and StringValue lists the
         * accepted strings where they are fixed.
         */
        @StringValue const val VersionName = "version"
        @IntValue const val VersionCode = "versionCode"
        @StringValue const val InstallDate = "InstallDate"
        @IntValue const val Days = "days"
        @StringValue const val Date = "date"
        @StringValue const val AbTest = "abtest"
        @IntValue const val AgeValue = "ageValue"
        @StringValue(["majority", "underage", "skip"]) const val AgeStage = "age"
        @StringValue(["boy", "girl"]) const val Gender = "gender"
        @IntValue const val Level = "level"
        @StringValue const val LevelName = "levelName"
        @IntValue const val TotalScore = "totalScore"
        @StringValue const val Scene = "scene_id"
        @StringValue const val Area = "area_id"
        @StringValue const val Language = "language"
        @StringValue const val Country = "region"
        @StringValue const val Flavor = "channel"
        const val Platform = "platform"

        @StringValue const val FirstVersionName = "first_version"
        @BooleanValue const val Subscribing = "subscribing"
        @BooleanValue const val Purchased = "purchased"
        @BooleanValue const val Rated = "rated"
        @BooleanValue const val Feedback = "feedback"
        @BooleanValue const val NoAd = "noAd"
        @BooleanValue const val RewardVideo = "videoCount"
        @BooleanValue const val Interstitial = "interstitialCount"
        @IntValue const val FirstVersionCode = "firstVersionCode"

        @StringValue const val Position = "pos"
        @StringValue const val Location = "location"
    }

    /**
     * These are the accepted strings named in the StringValue lists for AgeStage and Gender.
     */
    object ParamStringValue {
        const val skip = "skip"
        const val underage = "underage"
        const val majority = "majority"
        const val Boy = "boy"
        const val Girl = "girl"
    }

    /**
     * Runtime retention keeps these markers readable through reflection on the Params constants.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class StringValue(val values: Array<String> = [])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IntValue
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LongValue
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DoubleValue
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FloatValue
    @Retention(AnnotationRetention.RUNTIME)
    annotation class BooleanValue

    val SESSION = SessionPool()
    val PERSIST = LateInitPersistPool("ew_status_pool")
    val DAILY = LateInitPersistPool("ew_daily_status_pool")

    /**
     * Runs once, on first access to the object, so the date captured here is the date of that
     * access.
     */
    init {
        SESSION.set(Params.Language, Locale.getDefault().language)
        SESSION.set(Params.Country, Locale.getDefault().country)
        SESSION.set(Params.Platform, "android")
        SESSION.set(Params.Date, DateUtil.getDateString(Date()))
        EwTriggerSDK.statusListeners.addListener(this)
    }

    /**
     * PERSIST and DAILY are initialized first because the install date and day number checks below
     * read from them.
     */
    fun initialize(application: Application) {
        val context: Context = application
        LibVersionInfo.initializeLib(context)
        PERSIST.initialize(context)
        DAILY.initialize(context)

        val packageName = application.packageName
        val packageInfo = application.packageManager.getPackageInfo(packageName, 0)
        SESSION.set(Params.VersionName, packageInfo.versionName)
        SESSION.set(Params.VersionCode, packageInfo.versionCode.toString())

        // A missing install date is set to now and saved. A stored date that fails to parse gives
        // now for this run, and the stored text is left as it is.
        val installDate = PERSIST.getString(Params.InstallDate)?.let {
            DateUtil.parseDate(it) ?: Date()
        } ?: run {
            val date = Date()
            PERSIST.set(Params.InstallDate, DateUtil.getDateString(date))
            date
        }
        SESSION.set(Params.Days, DateUtil.days(installDate, Date()))

        // 跨天后清空当日数据
        val openDayNumber = DateUtil.getToday(context, PERSIST)
        // For example, if the stored number is 5 and today gives 6, the code stores 6 and clears
        // DAILY. If both are 6, nothing changes.
        PERSIST.getInt("open_day_number").takeIf { it == openDayNumber } ?: run {
            PERSIST.set("open_day_number", openDayNumber)
            DAILY.clear()
        }
    }

    /**
     * Only InstallDate is handled, and an unparseable new value leaves Days as it was.
     */
    override fun onStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool?) {
        when (key) {
            Params.InstallDate -> {
                DateUtil.parseDate(newValue.toString())?.let {
                    SESSION.set(Params.Days, DateUtil.days(it, Date()))
                }
            }
            else -> {}
        }
    }

    /**
     * If a key exists in more than one pool, the SESSION value wins. For example, a version set in
     * PERSIST is hidden by the one initialize puts in SESSION.
     */
    override fun getValue(key: String): Any? {
        return SESSION.getValue(key) ?: DAILY.getValue(key) ?: PERSIST.getValue(key)
    }

    /**
     * Because reads check SESSION first, writing a key that SESSION also holds has no visible
     * effect through getValue.
     */
    override fun <T: Any> setValue(key: String, value: T) {
        PERSIST.setValue(key, value)
    }

    override fun remove(key: String) {
        PERSIST.remove(key)
    }

    /**
     * Leaves every pool untouched, so DAILY is emptied only by the day change check in initialize.
     */
    override fun clear() {
    }

}
