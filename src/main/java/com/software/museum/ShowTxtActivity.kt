/*
 * Shows one of two long string resources chosen by the int extra "KEY_TYPE". A value of 0, or a
 * missing extra, gives the privacy policy; any other value gives the service terms. The title is
 * set to match. The home (up) menu item acts as back.
 */
package com.software.museum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.shengyou.assistivetouch.R

class ShowTxtActivity :FragmentActivity() {

    companion object{
        /**
         * Static launcher so callers need not know the extra key.
         */
        fun jumpShowTxtActivity(context: Context, flag: Int){
            val intent = Intent(context, ShowTxtActivity::class.java)
            intent.putExtra("KEY_TYPE", flag)
            context.startActivity(intent)
        }
    }
    private lateinit var mShowTxtTv: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_txt)
        mShowTxtTv = findViewById(R.id.showTxtTv)
        initData()
    }

    private fun initData(){
        // The default 0 means a launch without the extra falls into the privacy policy branch.
        if (intent.getIntExtra("KEY_TYPE",0) == 0){
            this.title = getString(R.string.privacy_policy)
            mShowTxtTv.text = getString(R.string.privacy_policy_string)
        }else{
            this.title = getString(R.string.service_term)
            mShowTxtTv.text = getString(R.string.service_term_string)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The activity closes through onBackPressed even though false is returned; the
                // else branch keeps default handling for other items.
                false
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
