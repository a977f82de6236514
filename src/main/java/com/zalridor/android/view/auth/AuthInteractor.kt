/*
 * Groups the auth-related repositories behind one object used by the auth presenter and sign-in
 * fragment. The two authUser overloads, registerUser and confirmUser forward to the auth
 * repository and return its Single unchanged. The caller subscribes to that Single, and after a
 * successful login it calls clearFcmToken and syncFavorites, which start follow-up work and return
 * nothing.
 */
package com.zalridor.android.view.auth

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.FavoritesRepository
import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.aliexpress.SyncRepository
import com.zalridor.android.data.source.remote.model.auth.AuthResponse
import com.zalridor.android.data.source.remote.model.auth.EmailConfirmResponse
import com.zalridor.android.model.AuthUser
import io.reactivex.Single

class AuthInteractor constructor(
    commonRepository: ItemRepository,
    private val authRepository: ZalridorRepository,
    private val fcmRepository: SyncRepository,
    authManager: AuthManager,
    private val favoritesSyncManager: FavoritesRepository
) {
  fun authUser(authUser: AuthUser): Single<AuthResponse> = authRepository.authUser(authUser)

  /**
   * Overload for identity-provider sign-in. The returned string is what SignInFragment passes to
   * AuthManager.login as the token.
   */
  fun authUser(authUser: AuthUser, idpToken: String?): Single<String> = authRepository.authUser(authUser, idpToken)

  fun registerUser(authUser: AuthUser): Single<AuthResponse> = authRepository.registerNewUser(authUser)

  fun confirmUser(secret: String): Single<EmailConfirmResponse> = authRepository.confirmUser(secret)
  /**
   * Delegates only to syncUserSettings on the sync repository. Both login paths shown call it
   * right after AuthManager.login and before syncFavorites.
   */
  fun clearFcmToken() {
    fcmRepository.syncUserSettings()
  }

  fun syncFavorites() {
    favoritesSyncManager.syncFavorites()
  }
}
