package com.sylevo.cp365.ui.activity;

// Placeholder: the balance recharge screen, which the code only starts.
public class RechargeActivity extends BaseActivity {
}
