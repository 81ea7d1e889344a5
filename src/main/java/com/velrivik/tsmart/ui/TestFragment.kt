/*
 * Shows one piece of text centred in a TextView that fills its parent. newInstance puts the text
 * into the fragment arguments, and onCreate reads it back.
 */
package com.velrivik.tsmart.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velrivik.tsmart.home.R

/**
 * 类描述：测试fragment
 */
class TestFragment : Fragment() {

    var text = ""

    companion object {
        fun newInstance(text: String): Fragment {
            val fragment = TestFragment()
            val bundle = Bundle()
            bundle.putString("text", text)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the text from arguments lets it survive the fragment being recreated, and
        // missing text becomes an empty string.
        text = arguments?.getString("text") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built in code, with no layout file and no attachment to the container.
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        textView.gravity = Gravity.CENTER
        textView.text = text
        textView.setTextColor(resources.getColor(R.color.black))
        textView.textSize = 20F
        return textView
    }
}
