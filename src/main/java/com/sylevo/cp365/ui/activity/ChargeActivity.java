package com.sylevo.cp365.ui.activity;

// Placeholder: the order charge screen ("orderId"), which the code only starts.
public class ChargeActivity extends BaseActivity {
}
