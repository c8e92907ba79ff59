// Stand-in for Firebase's sign-in service, which can't be had here: a custom token shaped like a JWT
// (three non-empty parts joined by dots) signs in, any other fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Checks shape only; Firebase verifies the token, yielding an AuthResult.
     */
    public Task<Void> signInWithCustomToken(String token) {
        if (token.matches("[^.]+\\.[^.]+\\.[^.]+")) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalArgumentException("The custom token is malformed"));
    }
}
