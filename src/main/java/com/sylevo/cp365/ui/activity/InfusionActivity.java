package com.sylevo.cp365.ui.activity;

// Placeholder: the injection and infusion booking screen, which the code only starts.
public class InfusionActivity extends BaseActivity {
}
