package com.sylevo.cp365.ui.activity;

// Placeholder: the shopping cart screen, which the code only starts.
public class ShoppingCartActivity extends BaseActivity {
}
