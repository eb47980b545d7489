package com.sylevo.cp365.ui.activity;

// Placeholder: the order evaluation screen ("friendInfo" bundle), which the code only starts.
public class EvaluationActivity extends BaseActivity {
}
