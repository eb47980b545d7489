package com.sylevo.cp365.ui.activity;

// Placeholder: the search screen, which the code only starts.
public class SearchTabActivity extends BaseActivity {
}
