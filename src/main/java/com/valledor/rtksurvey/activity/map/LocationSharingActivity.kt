/*
 * Lets a logged-in user create or join a location share by typing a numeric share ID, then
 * connects to MQTT and opens LocationSharingMapActivity. A button opens an InputDialog, whose
 * confirm action calls checkShareId; that method checks the format and the login, and then
 * processShareOperation runs in lifecycleScope. processShareOperation fetches the topic's
 * subscribers over HTTP and turns the reply into a Bean. verifySubscriptionsInfo then decides
 * whether the operation may go on. If it may, connectToSharing starts MQTT and waits for the first
 * Connected state before launching the map. All dialogs are registered once in initDialog and are
 * later reached only through the string keys in the companion object.
 */
package com.valledor.rtksurvey.activity.map

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.network.api.GetMqttSubscriptionsApi
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.bean.LocationSharingTopicSubscriptInfoResponse
import com.valledor.rtksurvey.databinding.ActivityLocationSharingBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.StateConfig
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.mqttstate.MqttStateDialogFeature
import com.valledor.rtksurvey.manager.ConnectionState
import com.valledor.rtksurvey.manager.MqttManager
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import com.google.gson.Gson
import java.util.Locale

/**
 * 位置共有画面。
 *
 * 共有IDを入力して共有を作成または参加し、共有地図画面に移動します。
 */
class LocationSharingActivity : BaseActivity<ActivityLocationSharingBinding>() {

    /**
     * Created on first use. Each show, get and dismiss call goes through the keys that initDialog
     * registered, so the casts of getDialog results rely on which dialog type was stored under
     * each key.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    /**
     * Supplies isLoggedIn for the login checks and userInfo, whose userId serves as the MQTT
     * client ID, as the membership test in verifySubscriptionsInfo, and as the user extra passed
     * to the map screen.
     */
    private val loginViewModel by createViewModel(LoginViewModel::class.java)


    /**
     * 共有IDを検証し、ログインを確認してから共有操作を実行します。
     */
    private fun checkShareId(shareId: String, operation: LocationSharingOperation) {
        // The format check runs before the login check, so input that is empty or too short only
        // shows a toast and never raises the login dialog.
        if (!validateShareId(shareId)) return
        if (!checkLoginRequired()) return

        // Reached only when the ID has at least SHARE_ID_MIN_LENGTH characters and the user is
        // logged in.
        processShareOperation(shareId, operation)
    }

    /**
     * MQTTに接続し、接続後に共有地図画面に移動します。
     */
    private fun connectToSharing(shareId: String, rgbString: String) {
        // With no user info, the client ID falls back to the current time in milliseconds as a
        // string.
        val userId = loginViewModel.userInfo.value?.userId ?: System.currentTimeMillis().toString()
        MqttManager.init(
            MqttManager.MqttConfig(
                serverUri = "mqtt.example",
                port = 1883,
                clientId = userId,
                username = "YOUR_MQTT_USERNAME",
                password = "YOUR_MQTT_PASSWORD",
                automaticReconnect = true,
                keepAliveSec = 0,
                pingEnabled = true
            )
        )
        // Shows the state dialog in MQTT_CONNECTING only after connect() returns. initDialog gave
        // that state a 10_000 limit, after which it moves to MQTT_CONNECTION_TIME_OUT.
        lifecycleScope.launch {
            MqttManager.connect()
            dialogManager.showDialog(STATE_DIALOG)
            val stateDialog = dialogManager.getDialog(STATE_DIALOG) as StateDialog
            stateDialog.setCurrentState(DialogState.MQTT_CONNECTING, false)
        }
        // Runs alongside the connect coroutine. filter plus take(1) reacts to the first Connected
        // state only and then ends the collection, so a later automatic reconnect does not start
        // the map screen again.
        lifecycleScope.launch {
            MqttManager.observeConnectionState()
                .filter { it is ConnectionState.Connected }
                .take(1)
                .collect {
                    dialogManager.dismissDialog(STATE_DIALOG)
                    // ターゲットインテントを作成します
                    val targetIntent = Intent(context, LocationSharingMapActivity::class.java)
                    // shareId here already holds the topic form, because processShareOperation
                    // passes convertShareIdToTopic(shareId).
                    targetIntent.putExtra("EXTRA_SHARE_ID_TOPIC", shareId)
                    // Unlike the client ID above, a missing user falls back to an empty string
                    // here.
                    val userId = loginViewModel.userInfo.value?.userId ?: ""
                    targetIntent.putExtra("EXTRA_USER_ID", userId)
                    targetIntent.putExtra("EXTRA_USER_COLOR", rgbString)
                    // 共有地図画面を開始します
                    startActivity(targetIntent)
                }
        }
    }

    /**
     * 共有IDをトピックに変換します。
     */
    private fun convertShareIdToTopic(shareId: String): String =
        "locationSharing/shareId/$shareId"

    /**
     * 共有ID入力ダイアログを作成します。
     */
    private fun createEnterShareDialog() = InputDialog.Builder(this).apply {
        setTitle(getString(R.string.please_enter_share_id))
        setNegativeButton(getString(R.string.common_cancel))
        setPositiveButton(getString(R.string.common_confirm))
        setInputMaxLength(SHARE_ID_MIN_LENGTH)
        setInputMode(InputDialog.InputMode.NUMBER)
    }.build()

    /**
     * Made non-cancelable after build, so only its two buttons close it.
     */
    private fun createLoginTipsDialog() = TipsDialog.Builder(context)
        .setTitle(getString(R.string.common_login_required))
        .setContent(getString(R.string.common_login_tips_sharing))
        .setNegativeButton(getString(R.string.common_cancel))
        .setPositiveButton(getString(R.string.title_login))
        .setOnActionListener(object : DialogActionListener {
            // Cancelling closes the whole screen, because no sharing operation can go on without a
            // login.
            override fun onNegativeAction() {
                finish()
            }

            override fun onPositiveAction() {
                // When the user comes back from LoginActivity, onResume runs checkLoginState
                // again.
                startActivity(Intent(context, LoginActivity::class.java))
            }
        })
        .build().apply { setCancelable(false) }

    /**
     * 共有作成の入力ダイアログを表示します。
     */
    private fun createShare() {
        // The dialog is shown first and its listener attached after. The safe cast means a dialog
        // of another type under this key gets no listener.
        dialogManager.showDialog(CREATE_SHARING_ENTER_DIALOG)
        (dialogManager.getDialog(CREATE_SHARING_ENTER_DIALOG) as? InputDialog)
            ?.setOnInputActionListener(object :
                InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    // The raw input is turned into a string, so validateShareId sees exactly what
                    // was typed.
                    checkShareId(inputValue.toString(), LocationSharingOperation.CREATE_SHARING)
                }

            })
    }

    /**
     * 指定されたトピックのサブスクリプション情報を取得します。
     *
     * @param shareIdTopic 共有IDから変換したトピック
     * @return サブスクリプション情報の応答、タイムアウト時はnull
     */
    private suspend fun getTopicSubscriptionInfo(shareIdTopic: String): LocationSharingTopicSubscriptInfoResponse? =
        withTimeoutOrNull(GET_SHARE_INFO_TIMEOUT_MS) {
            // Every HTTP callback resumes the continuation exactly once. If neither callback
            // arrives within GET_SHARE_INFO_TIMEOUT_MS (10000 ms), withTimeoutOrNull cancels the
            // wait and the function returns null.
            suspendCancellableCoroutine<LocationSharingTopicSubscriptInfoResponse> { continuation ->
                EasyHttp.get(lifecycleOwner)
                    .api(GetMqttSubscriptionsApi(topic = shareIdTopic))
                    .request(object : HttpCallbackProxy<Any>(null) {
                        override fun onHttpSuccess(result: Any) {
                            log.d("GetMqttSubscriptions: $result")

                            try {
                                // The untyped result is serialized back to JSON and then parsed
                                // into GetMqttSubscriptionsApi.Bean, so a shape mismatch surfaces
                                // as an exception in this block.
                                val jsonUtils = Gson()
                                val topicSubscriptionInfo =
                                    jsonUtils.fromJson(
                                        jsonUtils.toJson(result),
                                        GetMqttSubscriptionsApi.Bean::class.java
                                    ) as GetMqttSubscriptionsApi.Bean
                                continuation.resume(
                                    LocationSharingTopicSubscriptInfoResponse.Success(
                                        topicSubscriptionInfo
                                    )
                                )
                            } catch (e: Exception) {
                                // A conversion failure becomes FailedFromParse carrying the
                                // exception message, rather than leaving the coroutine suspended.
                                e.printStackTrace()
                                continuation.resume(
                                    LocationSharingTopicSubscriptInfoResponse.FailedFromParse(
                                        e.message
                                    )
                                )
                            }
                        }

                        // Transport or server errors become FailedFromNetwork.
                        // parseAndValidateResponse later shows that message as a toast.
                        override fun onHttpFail(throwable: Throwable) {
                            // ネットワークリクエストが失敗しました
                            continuation.resume(
                                LocationSharingTopicSubscriptInfoResponse.FailedFromNetwork(
                                    throwable.message
                                )
                            )
                        }

                    })
            }
        }

    /**
     * ダイアログボックスを初期化します。
     */
    private fun initDialog() {
        // Create and join use separate InputDialog instances, so each keeps its own input and
        // listener.
        dialogManager.addDialog(CREATE_SHARING_ENTER_DIALOG, createEnterShareDialog())
        dialogManager.addDialog(JOIN_SHARING_ENTER_DIALOG, createEnterShareDialog())
        dialogManager.addDialog(LOGIN_TIPS_DIALOG, createLoginTipsDialog())

        // This single StateDialog is reused for two phases: fetching subscription info
        // (GET_GETTING) and connecting to MQTT (MQTT_CONNECTING).
        val stateDialog = StateDialog(context, 0L)
        stateDialog.addStateConfig(
            StateConfig(
                DialogState.MQTT_CONNECTING,
                10_000,
                DialogState.MQTT_CONNECTION_TIME_OUT
            )
        )
        dialogManager.addDialog(STATE_DIALOG, stateDialog)
    }

    /**
     * リスナーを初期化します。
     */
    private fun initListeners() {
        binding.apply {
            btnCreateShare.setOnClickListener { createShare() }
            btnJoinShare.setOnClickListener { joinShare() }
        }
    }

    /**
     * 共有参加の入力ダイアログを表示します。
     */
    private fun joinShare() {
        dialogManager.showDialog(JOIN_SHARING_ENTER_DIALOG)
        (dialogManager.getDialog(JOIN_SHARING_ENTER_DIALOG) as? InputDialog)
            ?.setOnInputActionListener(object :
                InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    checkShareId(inputValue.toString(), LocationSharingOperation.JOIN_SHARING)
                }

            })
    }

    /**
     * Dialogs are registered before the click listeners, so a button tap always finds its dialog
     * under the key.
     */
    override fun initView() {
        initDialog()
        initListeners()
    }

    override fun initData() {
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(
            binding.root,
            showBackButton = true,
            title = getString(R.string.location_sharing_title),
            onBindingReady = {
                ImmersionBarFeature(it).onAttach(this@LocationSharingActivity)
            }))
        // Attaches MqttStateDialogFeature alongside the toolbar feature registered above.
        addFeatures(MqttStateDialogFeature())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after the login screen, so a user
        // still logged out sees the tips dialog again.
        checkLoginState()
    }

    /**
     * 未ログインの場合、ログイン案内ダイアログを表示します。
     */
    private fun checkLoginState() {
        if (!loginViewModel.isLoggedIn()) {
            dialogManager.showDialog(LOGIN_TIPS_DIALOG)
        }
    }

    /**
     * ログイン済みか確認し、未ログインならログイン案内ダイアログを表示します。
     *
     * @return ログイン済みならtrue
     */
    private fun checkLoginRequired(): Boolean {
        // Unlike checkLoginState, this reports the result, which lets checkShareId stop before any
        // network call.
        if (!loginViewModel.isLoggedIn()) {
            dialogManager.showDialog(LOGIN_TIPS_DIALOG)
            return false
        }
        return true
    }

    /**
     * サブスクリプション情報の応答を解析し、失敗時はトーストを表示します。
     *
     * @param response サブスクリプション情報の応答
     * @return 成功時のAPI応答データ、失敗時はnull
     */
    private fun parseAndValidateResponse(response: LocationSharingTopicSubscriptInfoResponse?): GetMqttSubscriptionsApi.Bean? {
        // Maps the four outcomes. Success yields its Bean. Network and parse failures toast
        // "label:error" and yield null. Null, which means the request timed out, toasts only the
        // invalid-share-ID text.
        return when (response) {
            is LocationSharingTopicSubscriptInfoResponse.Success -> response.result
            is LocationSharingTopicSubscriptInfoResponse.FailedFromNetwork -> {
                Toaster.show(
                    String.format(
                        Locale.CHINA,
                        "%s:%s",
                        getString(R.string.location_sharing_share_id_is_invalid),
                        response.error
                    )
                )
                null
            }

            is LocationSharingTopicSubscriptInfoResponse.FailedFromParse -> {
                Toaster.show(
                    String.format(
                        Locale.CHINA,
                        "%s:%s",
                        getString(R.string.location_sharing_parse_sub_info_error),
                        response.error
                    )
                )
                null
            }

            null -> {
                Toaster.show(getString(R.string.location_sharing_share_id_is_invalid))
                null
            }
        }
    }

    /**
     * 共有操作を実行します。
     *
     * @param shareId 入力された共有ID
     * @param operation 実行する操作（共有の作成や共有への参加など）
     */
    private fun processShareOperation(shareId: String, operation: LocationSharingOperation) {
        lifecycleScope.launch {
            dialogManager.showDialog(STATE_DIALOG)
            val stateDialog = dialogManager.getDialog(STATE_DIALOG) as StateDialog
            // The dialog is set to GET_GETTING while the subscription request is pending.
            stateDialog.setCurrentState(DialogState.GET_GETTING, false)

            // 1.サブスクリプション情報を取得
            val topicResponse = getTopicSubscriptionInfo(convertShareIdToTopic(shareId))

            // The dialog is dismissed whatever the outcome, so the toasts below are not hidden
            // behind it.
            dialogManager.dismissDialog(STATE_DIALOG)

            // 2.データ解析とエラー確認
            val getMqttSubscriptionsBean = parseAndValidateResponse(topicResponse) ?: return@launch

            // 3.サブスクリプション情報を検証し、共有に接続します
            if (verifySubscriptionsInfo(getMqttSubscriptionsBean, operation)) {
                // The toast text depends on the operation; the connection step that follows is the
                // same for both.
                val successTips =
                    if (operation == LocationSharingOperation.CREATE_SHARING) R.string.location_sharing_alias_id_created
                    else R.string.location_sharing_alias_id_joined
                Toaster.show(getString(successTips))
                // The subscriber list is sorted by clientid; only its size feeds the colour choice
                // below.
                val userList = getMqttSubscriptionsBean.data.sortedWith { user, otherUser ->
                    user.clientid.compareTo(otherUser.clientid)
                }
                // The colour index is the number of subscribers returned, capped at the last of the
                // 6 colours. For example, 2 listed subscribers select location_sharing_point_color2;
                // a subscribed user of a share of 6 gets location_sharing_point_color5.
                val color = getColor(USER_TRACK_COLORS[minOf(userList.size, USER_TRACK_COLORS.lastIndex)])
                // Masking keeps only the RGB bits. For example, 0xFF3366CC becomes 0x3366CC, which
                // is formatted as "#3366CC".
                val colorWithoutAlpha = color and 0xFFFFFF
                val rgbString = String.format(Locale.US, "#%06X", colorWithoutAlpha)
                // The topic, not the raw ID, is passed on and becomes EXTRA_SHARE_ID_TOPIC.
                connectToSharing(convertShareIdToTopic(shareId), rgbString)
            }
        }
    }

    /**
     * 共有IDの形式を検証します。
     */
    private fun validateShareId(value: String) = when {
        // "" gives the empty-input toast. "12345" is shorter than SHARE_ID_MIN_LENGTH and gives
        // the too-short toast. "123456" passes.
        value.isEmpty() -> {
            Toaster.show(getString(R.string.location_sharing_input_2_join_share_cannot_be_empty))
            false
        }

        value.length < SHARE_ID_MIN_LENGTH -> {
            Toaster.show(
                getString(R.string.location_sharing_input_2_join_share_must_be_at_least)
            )
            false
        }

        else -> true
    }

    /**
     * サブスクリプション情報を検証します。
     *
     * @param bean API応答データ
     * @param type 操作の種類（作成または参加）
     * @param needNotice 検証に失敗したときにトーストを表示するか
     * @return 操作を続行できる場合はtrue
     */
    private fun verifySubscriptionsInfo(
        bean: GetMqttSubscriptionsApi.Bean?,
        type: LocationSharingOperation,
        needNotice: Boolean = true,
    ): Boolean {
        // Each rejection shows a toast only when needNotice is true. Every call shown here uses
        // the default, true.
        return when (type) {
            LocationSharingOperation.CREATE_SHARING -> when {
                bean == null -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.share_id_error))
                    }
                    false
                }

                // This membership test comes before the capacity check, so a user already
                // subscribed can reconnect even when meta.count is 6.
                bean.data.any { sub -> sub.clientid == loginViewModel.userInfo.value?.userId } -> {
                    // ユーザーはすでに共有に参加しているため、そのまま接続します
                    true
                }

                // A share whose meta.count is 6 or more is refused as full.
                bean.meta.count >= 6 -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.location_sharing_share_is_full))
                    }
                    false
                }

                // Creation succeeds only on an empty topic, where count is 0 or less and data is
                // empty. For example, count 2 by another user falls to else and reports the share
                // as not empty.
                bean.meta.count <= 0 && bean.data.isEmpty() -> {
                    // 現在、共有には誰も参加していません。これを新しい共有として作成します
                    true
                }

                else -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.location_sharing_share_is_not_empty))
                    }
                    false
                }
            }

            LocationSharingOperation.JOIN_SHARING -> when {
                bean == null -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.share_id_error))
                    }
                    false
                }

                // JOIN_SHARING has no membership check, so a subscribed user of a full share is
                // refused here.
                bean.meta.count >= 6 -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.location_sharing_share_is_full))
                    }
                    false
                }

                // Both conditions must hold. count 3 with data listed joins, while count 0 or an
                // empty data list falls to else and reports the share as empty.
                bean.meta.count > 0 && bean.data.isNotEmpty() -> {
                    // シェアは空ではないため、参加します
                    true
                }

                else -> {
                    if (needNotice) {
                        Toaster.show(getString(R.string.location_sharing_share_is_empty))
                    }
                    false
                }
            }
        }
    }

    /**
     * Selects the branch in verifySubscriptionsInfo and the success toast in
     * processShareOperation.
     */
    enum class LocationSharingOperation {
        CREATE_SHARING,
        JOIN_SHARING
    }

    companion object {
        // ユーザーごとの軌跡色
        private val USER_TRACK_COLORS = listOf(
            R.color.location_sharing_point_color0,
            R.color.location_sharing_point_color1,
            R.color.location_sharing_point_color2,
            R.color.location_sharing_point_color3,
            R.color.location_sharing_point_color4,
            R.color.location_sharing_point_color5,
        )

        /**
         * validateShareId uses this value as the minimum ID length.
         */
        private const val SHARE_ID_MIN_LENGTH = 6

        private const val CREATE_SHARING_ENTER_DIALOG = "CREATE_SHARING_ENTER_DIALOG"
        private const val JOIN_SHARING_ENTER_DIALOG = "JOIN_SHARING_ENTER_DIALOG"

        private const val STATE_DIALOG = "STATE_DIALOG"
        private const val LOGIN_TIPS_DIALOG = "LOGIN_TIPS_DIALOG"

        /**
         * Limits the wait for the subscription-info request in getTopicSubscriptionInfo.
         */
        private const val GET_SHARE_INFO_TIMEOUT_MS = 10000L
        private const val JOIN_SHARE_TIMEOUT_MS = 10000L
    }
}
