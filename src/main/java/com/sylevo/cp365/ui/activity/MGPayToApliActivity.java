package com.sylevo.cp365.ui.activity;

// Placeholder: the payment screen after choosing an offer, which the code only starts.
public class MGPayToApliActivity extends BaseActivity {
}
