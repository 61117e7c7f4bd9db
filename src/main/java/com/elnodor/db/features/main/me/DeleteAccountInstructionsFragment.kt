/*
 * Shows the deletion notice and keeps the continue button disabled during a 10-second countdown
 * before allowing navigation to the code-entry screen. initUI starts the timer, and onStop cancels
 * it and sets timerStopped. onStart restarts the timer only if the countdown had not finished.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.TimeUtils

class DeleteAccountInstructionsFragment : BaseAccountFragment(R.layout.fragment_delete_account_instructions) {
    var totalTime = 10
    private var timerStopped = false
    /**
     * Runs 10 000 ms with one-second ticks. totalTime only drives the label and is reset to 10
     * when the countdown finishes.
     */
    val countDownTimer = object: CountDownTimer(totalTime * 1000.toLong(), 1000){
        override fun onFinish() {
            totalTime = 10
            view?.findViewById<Button>(R.id.btnDelete)?.isEnabled = true
            view?.findViewById<Button>(R.id.btnDelete)?.setBackgroundResource(R.drawable.bg_app_btn)
            view?.findViewById<Button>(R.id.btnDelete)?.text = "继续注销"
        }

        override fun onTick(millisUntilFinished: Long) {
            view?.findViewById<Button>(R.id.btnDelete)?.isEnabled = false
            view?.findViewById<Button>(R.id.btnDelete)?.setBackgroundResource(R.drawable.bg_app_btn_unselect)
            view?.findViewById<Button>(R.id.btnDelete)?.text = "继续注销(${totalTime} s)"
            totalTime--
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initListener()
    }

    private fun initUI(){
        view?.findViewById<TextView>(R.id.tvTitle)?.text = "注销账号"
        // Clearing the flag here matters when the view is recreated after returning from the back
        // stack. onViewCreated runs before onStart, so onStart sees false and does not start the
        // timer a second time.
        timerStopped = false
        countDownTimer.start()
    }


    private fun initData(){
        view?.findViewById<TextView>(R.id.tvDeleteTime)?.text = TimeUtils.getDeleteAccountTime()
    }

    private fun initListener(){
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            findNavController().popBackStack()
        }
        view?.findViewById<Button>(R.id.btnDelete)?.setOnClickListener {
            navDeleteAccountFragment()
        }
    }

    private fun navDeleteAccountFragment(){
        findNavController().navigate(R.id.action_deleteAccountInstructionsFragment_to_deleteAccountFragment)
    }

    override fun onStart() {
        super.onStart()
        if (timerStopped) {
            timerStopped = false
            // A button that is still disabled means the countdown was cut short. An enabled one
            // means it already finished, and the button stays enabled.
            if (view?.findViewById<Button>(R.id.btnDelete)?.isEnabled == false) {
                totalTime = 10
                countDownTimer.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        countDownTimer.cancel()
        timerStopped = true
    }
}
