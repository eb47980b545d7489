/*
 * Supplies AppClient by delegating to AppClient.getInstance(); no scope is declared here.
 */
package com.sylevo.cp365.di.module;

import com.sylevo.cp365.network.AppClient;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    @Provides
    AppClient provideAppClient() {
        return AppClient.getInstance();
    }
}
