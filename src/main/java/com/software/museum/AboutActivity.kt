/*
 * Builds the about screen: three rows open the legal texts and the feedback form, and a fourth
 * shows a colored HTML contact message whose tap copies the contact number to the clipboard and
 * shows a short toast.
 */
package com.software.museum

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.shengyou.assistivetouch.R

class AboutActivity: FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setTitle("关于")
        findViewById<TextView>(R.id.aboutTv1).setOnClickListener {
            // Flag 1 makes ShowTxtActivity show the service terms and flag 0 below shows the
            // privacy policy, since that screen treats any value other than 0 as terms.
            ShowTxtActivity.jumpShowTxtActivity(this, 1)
        }
        findViewById<TextView>(R.id.aboutTv2).setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(this, 0)
        }
        findViewById<TextView>(R.id.aboutTv3).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        val contactNumTv = findViewById<TextView>(R.id.aboutTv4)
        // The number goes into the middle font span so it renders in a different color from the
        // grey text around it; the copy handler uses the same literal, so change both together.
        val content = java.lang.String.format("<font color=#7D8898>产品使用过程中遇到问题，请加入QQ群</font><font color=#357FFF>%s</font><font color=#7D8898>进行反馈，我们将竭诚为你服务</font>",  "123456789");
        val spanned: Spanned = Html.fromHtml(content)
        contactNumTv.text = spanned
        contactNumTv.setOnClickListener {
            ClipboardUtils.copyText("123456789")
            ToastUtils.showShort("已复制到剪切板")
        }
    }
}
