/*
 * Runs a sign-in screen where the user types a phone number or email, asks for a verification
 * code, and then logs in with that code plus a device id. Text watchers enable the login button
 * only when the account matches one of the two formats and the code field holds six characters. A
 * successful send starts a 60-second countdown and stores its start time in MMKV, so reopening the
 * screen resumes the remaining wait. The last account typed is stored and refilled on open, and
 * one StateDialog under a single key shows sending or logging progress in both flows.
 */
package com.valledor.rtksurvey.activity.my

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.helper.InputManagerHelper
import com.valledor.common.manager.DialogManager
import com.valledor.network.api.PhoneNumberOrEmailCaptchaLoginApi
import com.valledor.network.api.SendPhoneOrEmailCodeApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityLoginBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.modules.PersistentDeviceIdModule
import com.valledor.rtksurvey.viewmodel.LoginViewModel

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    companion object {
        /**
         * Key for the one StateDialog that both the send-code flow and the login flow show,
         * relabel and dismiss.
         */
        private const val LOGIN_STATE_DIALOG = "LOGIN_STATE_DIALOG"
        private const val KEY_LOGIN_LAST_ACCOUNT = "login_last_account"
        /**
         * Holds epoch milliseconds from System.currentTimeMillis, written after a successful send
         * and read when the screen opens.
         */
        private const val KEY_LOGIN_VERIFICATION_CODE_TIMESTAMP = "login_verification_code_timestamp"
        /**
         * 60,000 ms, used both as the countdown length and as the window in which a stored send
         * time still blocks the button.
         */
        private const val COUNTDOWN_DURATION = 60 * 1000L
    }

    private val kv = App.getInstance().getMMKV()
    /**
     * Only the most recently started timer is referenced here, and onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    /**
     * Lazy because binding must be inflated before the views can be collected; the three views are
     * held through weak references.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>(
            WeakReference(binding.etPhoneNumberOrEmail),
            WeakReference(binding.etVerificationCode),
            WeakReference(binding.tvGetVerificationCode)
        )
    }

    override fun initData() {
        loadLastAccount()
    }

    override fun initView() {
        initHelpers()
        initDialogs()
        initListeners()
        initInputValidation()
        // Runs after the listeners are attached, so a countdown resumed here disables the send
        // button the user would otherwise tap.
        checkVerificationCodeAvailability()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(binding.root, title = "") {
                ImmersionBarFeature(null, R.color.status_bar_color).onAttach(this@LoginActivity)
            },
            InputManagerFeature()
        )
    }

    private fun initHelpers() {
        InputManagerHelper.attachToActivity(this)
    }

    private fun initDialogs() {
        dialogManager.addDialog(LOGIN_STATE_DIALOG, StateDialog(this, 0L))
    }

    private fun initListeners() {
        binding.tvGetVerificationCode.setOnClickListener {
            // Validation only drives the login button, so the send button checks the account
            // itself before any request.
            if (isAccountValid()) {
                getVerificationCode()
            } else {
                Toaster.show(R.string.invalid_account)
            }
        }
        binding.btnLogin.setOnClickListener { login() }
    }

    private fun initInputValidation() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = validateInputs()
        }
        binding.etPhoneNumberOrEmail.addTextChangedListener(textWatcher)
        binding.etVerificationCode.addTextChangedListener(textWatcher)
    }

    private fun validateInputs() {
        // The length test counts characters, not digits, so any six characters together with a
        // valid account enable login.
        binding.btnLogin.isEnabled = isAccountValid() && binding.etVerificationCode.text.length == 6
    }

    private fun isAccountValid(): Boolean {
        val account = binding.etPhoneNumberOrEmail.text.toString()
        return isValidPhoneNumber(account) || isValidEmail(account)
    }

    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Whole-string match of eleven digits starting with 1 and then 3 to 9; for example
        // "13812345678" passes, while "12812345678" fails on its second digit.
        val regex = "^1[3-9]\\d{9}$"
        return phoneNumber.matches(regex.toRegex())
    }

    private fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit Android's built-in email pattern, not just a
        // part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun getVerificationCode() {
        val account = binding.etPhoneNumberOrEmail.text.toString()
        // Saved before the request, so the account is kept even when sending fails.
        saveLastAccount(account)

        dialogManager.showDialog(LOGIN_STATE_DIALOG)
        (dialogManager.getDialog(LOGIN_STATE_DIALOG) as StateDialog)
            .setCurrentState(DialogState.LOGIN_SENDING, false)

        EasyHttp.post(context as LifecycleOwner)
            .api(SendPhoneOrEmailCodeApi().apply {
                objective = account
            })
            .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                override fun onHttpSuccess(result: HttpData<*>) {
                    // A success response with null data counts as a failed send, and the countdown
                    // and timestamp happen only when data is present.
                    if (result.data != null) {
                        startCountDown()
                        saveVerificationCodeTimestamp()
                        binding.etVerificationCode.requestFocus()
                    } else {
                        Toaster.show(R.string.failed_to_send)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // A ResultException carries the server's HttpData, and its message is shown as
                    // is instead of the generic text.
                    if (throwable is ResultException) {
                        Toaster.show(throwable.httpData.msg)
                    } else {
                        Toaster.show(R.string.failed_to_send)
                    }
                }

                // Called after either success or failure, so the progress dialog closes on both
                // paths.
                override fun onHttpEnd(api: IRequestApi) {
                    dialogManager.dismissDialog(LOGIN_STATE_DIALOG)
                }
            })
    }

    /**
     * Defaults to the full 60 s; on resume it gets the remainder, e.g. a send 20,000 ms ago gives
     * 40,000 and the label starts at "40s".
     */
    private fun startCountDown(remainingTimeMillis: Long = COUNTDOWN_DURATION) {
        with(binding.tvGetVerificationCode) {
            isEnabled = false

            // Ticks every second, and integer division truncates, so 39,500 ms left shows as
            // "39s".
            countDownTimer = object : CountDownTimer(remainingTimeMillis, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    // Restores the button and its label, so a new code can be requested once the
                    // wait is over.
                    isEnabled = true
                    text = getString(R.string.get_verification_code)
                }
            }.start()
        }
    }

    private fun checkVerificationCodeAvailability() {
        // Defaults to 0 when no code was ever sent, making the elapsed time far larger than 60 s,
        // so no countdown starts.
        val lastSentTimestamp = kv.decodeLong(KEY_LOGIN_VERIFICATION_CODE_TIMESTAMP, 0L)
        val elapsedTime = System.currentTimeMillis() - lastSentTimestamp
        if (elapsedTime < COUNTDOWN_DURATION) {
            val remainingTime = COUNTDOWN_DURATION - elapsedTime
            startCountDown(remainingTime)
        }
    }

    private fun saveVerificationCodeTimestamp() {
        kv.encode(KEY_LOGIN_VERIFICATION_CODE_TIMESTAMP, System.currentTimeMillis())
    }

    private fun login() {
        // Runs in a coroutine tied to the activity's lifecycle so the device-id lookup can be
        // awaited without blocking the UI thread.
        lifecycleScope.launch {
            dialogManager.showDialog(LOGIN_STATE_DIALOG)
            (dialogManager.getDialog(LOGIN_STATE_DIALOG) as StateDialog)
                .setCurrentState(DialogState.LOGIN_LOGGING, false)

            val account = binding.etPhoneNumberOrEmail.text.toString()
            saveLastAccount(account)

            val code = binding.etVerificationCode.text.toString()

            // Waits at most 5,000 ms; a timeout yields null, which falls into the run block below.
            val deviceId = withTimeoutOrNull(5000L) {
                PersistentDeviceIdModule.getDeviceId()
            } ?: run {
                dialogManager.dismissDialog(LOGIN_STATE_DIALOG)
                Toaster.show(R.string.unable_to_connect)
                // Leaves the coroutine without sending the login request, since the progress
                // dialog is already dismissed and the error has been shown.
                return@launch
            }

            EasyHttp.post(context as LifecycleOwner)
                .api(
                    PhoneNumberOrEmailCaptchaLoginApi().apply {
                        this.deviceId = deviceId
                        objective = account
                        this.code = code
                    }
                )
                .request(
                    object : HttpCallbackProxy<HttpData<PhoneNumberOrEmailCaptchaLoginApi.Bean>>(null) {
                        override fun onHttpSuccess(result: HttpData<PhoneNumberOrEmailCaptchaLoginApi.Bean>) {
                            // With a non-null bean the user is logged in through the ViewModel and
                            // the screen closes; null data shows the failure toast and keeps the
                            // screen open.
                            result.data?.run {
                                Toaster.show(R.string.success_to_login)
                                loginViewModel.login(this)
                                finish()
                            } ?: Toaster.show(R.string.fail_to_login)
                        }

                        override fun onHttpFail(throwable: Throwable) {
                            if (throwable is ResultException) {
                                Toaster.show(throwable.httpData.msg)
                            } else {
                                Toaster.show(R.string.fail_to_login)
                            }
                        }

                        override fun onHttpEnd(api: IRequestApi) {
                            dialogManager.dismissDialog(LOGIN_STATE_DIALOG)
                        }
                    }
                )
        }
    }

    private fun saveLastAccount(account: String) {
        kv.encode(KEY_LOGIN_LAST_ACCOUNT, account)
    }

    private fun loadLastAccount() {
        // The "" default plus orEmpty leaves a non-null string whether the key is missing or
        // decodes to null.
        val lastAccount = kv.decodeString(KEY_LOGIN_LAST_ACCOUNT, "").orEmpty()
        with(binding) {
            // A stored account fills the field with the cursor at its end and moves focus to the
            // code field, since only the code is left to type.
            if (lastAccount.isNotEmpty()) {
                etPhoneNumberOrEmail.setText(lastAccount)
                etPhoneNumberOrEmail.setSelection(lastAccount.length)
                etVerificationCode.requestFocus()
                showKeyboard(etVerificationCode)
            } else {
                etPhoneNumberOrEmail.requestFocus()
                showKeyboard(etPhoneNumberOrEmail)
            }
        }
    }

    private fun showKeyboard(view: View) {
        // Posted with a 300 ms delay on the view's queue rather than shown at once, so the request
        // runs after the focus change made just before it.
        view.postDelayed({
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to the button after the activity is destroyed.
        countDownTimer?.cancel()
    }
}
