/*
 * Offers subscription plans as image buttons, plus a button that opens the terms screen. Each plan
 * button forwards its click to the matching method on MApplication.billingsubscribe, passing this
 * activity. The terms button starts Ads_terms. Nothing else runs after the listeners are set.
 */
package com.zenrato.earthcam.livewebcams.activitiesEt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.zenrato.earthcam.livewebcams.Ads_terms
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.MApplication

class PurchasinActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchasin)
        val week : ImageButton = findViewById(R.id.week)
        week.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // billingsubscribe is force-unwrapped at click time, so a tap throws if
                // MApplication has not created it by then. The same holds for the month, month3
                // and month6 buttons.
                MApplication.billingsubscribe!!.purchaseweek(this@PurchasinActivity)
            }
        })


        val month : ImageButton = findViewById(R.id.month)
        month.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MApplication.billingsubscribe!!.purchasemonth(this@PurchasinActivity)
            }
        })

        val month3 : ImageButton = findViewById(R.id.month3)
        month3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            MApplication.billingsubscribe!!.purchasemonth3(this@PurchasinActivity)
        }
    })

        val month6 : ImageButton = findViewById(R.id.month6)
        month6.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MApplication.billingsubscribe!!.purchasemonth6(this@PurchasinActivity)
            }
        })

        val term : ImageButton = findViewById(R.id.terms)
        term.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts Ads_terms without finishing this activity, so this screen stays in the
                // back stack beneath it.
                val intent = Intent(this@PurchasinActivity,Ads_terms::class.java)
                startActivity(intent)
            }
        })



    }
}
