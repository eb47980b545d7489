package com.sylevo.cp365.ui.activity;

// Placeholder: the lactogenic order submit screen, which the code only starts.
public class MGSubmitLactogenicOrderActivity extends BaseActivity {
}
