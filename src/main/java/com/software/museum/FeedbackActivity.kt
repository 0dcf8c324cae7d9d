/*
 * Collects a feedback form and checks that the topic has at least 3 characters and the description
 * at least 5. It then posts those two fields, the name, the phone and the package name as a form
 * on a background thread. A progress dialog covers the wait. On a non-null reply the screen
 * closes; otherwise a toast asks the user to retry and the form stays. Name and phone are optional
 * and are sent even when empty.
 */
package com.software.museum

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.shengyou.assistivetouch.R
import com.software.museum.entity.FeedBackResult
import com.software.museum.util.RequestManager

import java.util.HashMap

class FeedbackActivity : FragmentActivity() {

    companion object {
        /**
         * Launcher for callers outside this class; the about screen builds the same intent
         * directly.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }

    private lateinit var title: EditText
    private lateinit var content: EditText
    private lateinit var name: EditText
    private lateinit var phoneNumber: EditText
    private lateinit var submit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initViews()
    }

    private fun initViews() {
        setTitle("意见反馈")
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        name = findViewById(R.id.name)
        phoneNumber = findViewById(R.id.phoneNumber)
        submit = findViewById(R.id.submit)
        submit.setOnClickListener {
            doFeedback()
        }
    }

    private fun doFeedback() {
        // Trimming drops every leading and trailing char at or below a space, control chars
        // included, so "  ab " becomes "ab" and then fails the 3-character topic check.
        val titleVal = title.text.toString().trim { it <= ' ' }
        val contentVal = content.text.toString().trim { it <= ' ' }
        val nameVal = name.text.toString().trim { it <= ' ' }
        val phoneNumberVal = phoneNumber.text.toString().trim { it <= ' ' }

        if (StringUtils.isEmpty(titleVal)) {
            ToastUtils.showShort("请填写反馈主题")
            return
        }
        // Length counts UTF-16 chars, so three Chinese characters are enough to pass.
        if (titleVal.length < 3) {
            ToastUtils.showShort("反馈主题长度不能小于3")
            return
        }
        if (StringUtils.isEmpty(contentVal)) {
            ToastUtils.showShort("请填写您的反馈描述")
            return
        }
        if (contentVal.length < 5) {
            ToastUtils.showShort("反馈内容长度不能小于5")
            return
        }

        // Assigned before the thread starts, so the lateinit field is set by the time the UI
        // callback dismisses it.
        progressDialog = ProgressDialog.show(this, "", "反馈中...")
        Thread {
            val map: HashMap<String, String> = HashMap()
            map["package"] = AppUtils.getAppPackageName()
            map["title"] = titleVal
            map["content"] = contentVal
            map["contactName"] = nameVal
            map["tel"] = phoneNumberVal
            // The synchronous call blocks this worker thread, not the UI thread; only null versus
            // non-null is checked below, so the FeedBackResult contents are not read.
            val result = RequestManager.getInstance().requestPostBySynWithForm("http://203.0.113.10:8082/app/feedback", map, FeedBackResult::class.java, "")
            runOnUiThread {
                progressDialog.dismiss()
                // No reply (unreachable server or an error status): the form stays for another try.
                if (result == null) {
                    ToastUtils.showShort("反馈失败，请稍后重试")
                    return@runOnUiThread
                }
                ToastUtils.showShort("反馈成功")
                finish()
            }
        }.start()
    }

    /**
     * Read only in the UI callback, which runs after doFeedback has assigned it.
     */
    private lateinit var progressDialog: ProgressDialog
}
