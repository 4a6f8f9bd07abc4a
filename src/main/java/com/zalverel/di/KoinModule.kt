package com.zalverel.di

import com.zalverel.data.database.AppDatabase
import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.datasource.PostDataSource
import com.zalverel.data.repository.PostRepository
import com.zalverel.network.ZalverelAPI
import com.zalverel.ui.article.ArticleViewModel
import com.zalverel.ui.articledetails.ArticleDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val apiModule = module {
    // Singleton API instance
    single { ZalverelAPI() }
}

/**
 * Koin must be started with whatever getInstance resolves through get(), since none of these
 * modules declares it.
 */
private val databaseModule = module {
    // Singleton database instance
    single { AppDatabase.getInstance(get()) }

    // PostDao from database
    single<PostDao> { get<AppDatabase>().getPostDao() }
}

private val dataSourceModule = module {
    // PostDataSource - built from the PostDao and the API
    single { PostDataSource(get(), get()) }
}

private val repositoryModule = module {
    // PostRepository - built on the PostDataSource
    single { PostRepository(get()) }
}

/**
 * Each owner gets its own view model, unlike the singles above.
 */
private val viewModelModule = module {
    // ViewModels backed by the PostRepository
    viewModel { ArticleViewModel(get()) }
    viewModel { ArticleDetailsViewModel(get()) }
}

/**
 * All five modules must be loaded, since each resolves its constructor arguments from another.
 */
val koinModules = listOf(
    apiModule,
    databaseModule,
    dataSourceModule,
    repositoryModule,
    viewModelModule
)
