/*
 * Reads every document in the Firestore "appinfo" collection and logs each one. It reports to the
 * caller through the OnComplete callback. The document contents are only logged, never turned into
 * an update decision.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class FirestoreUtil {
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    public static String TAG = "FirestoreUtil";
    public void getUpdatedAppVersion(final OnComplete onComplete){
        db.collection("appinfo")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The callback runs once per document, always with false. An empty
                            // collection therefore produces no call, and three documents produce
                            // three calls.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d(TAG, document.getId() + " => " + document.getData());
                                onComplete.onGetUpdatedVersionComplete(false);
                            }
                        } else {
                            // On failure the error is only logged and the callback is never
                            // invoked.
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }
}
