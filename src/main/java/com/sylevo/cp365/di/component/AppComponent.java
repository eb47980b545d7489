package com.sylevo.cp365.di.component;

import com.sylevo.cp365.di.module.AppModule;
import com.sylevo.cp365.network.AppClient;

import dagger.Component;

/**
 * The app-wide component: hands the shared AppClient to the components that depend on it.
 */
@Component(modules = AppModule.class)
public interface AppComponent {

    AppClient appClient();
}
