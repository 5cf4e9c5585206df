/*
 * Answers each create or get call at once on the calling thread, with no account sheet and no
 * screen-lock prompt, and keeps private keys only in a static list that install() empties; a
 * device's provider asks the user and keeps its passkeys between runs.
 */
package stubs;

import android.content.Context;
import android.credentials.CreateCredentialRequest;
import android.credentials.CreateCredentialResponse;
import android.credentials.Credential;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.credentials.ICreateCredentialCallback;
import android.credentials.ICredentialManager;
import android.credentials.IGetCredentialCallback;
import android.os.Bundle;
import android.os.ICancellationSignal;
import android.os.RemoteException;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the device's credential provider (a passkey manager) behind the system's Credential
 * Manager, which androidx.credentials reaches on API 34+ through the "credential" system service.
 * Robolectric answers that service with an empty proxy; install() puts this one in its place.
 * A create request makes a P-256 key pair per passkey and answers with a WebAuthn attestation
 * ("none" format, the public key as a COSE key); a get request signs the challenge (authenticator
 * data and the client data's hash) with the key of the relying party's newest passkey, as when the
 * user picks it on the sheet, and ends in "no credential" when the device holds none for it.
 */
public final class CredentialProvider extends ICredentialManager.Default {
    private static final String PUBLIC_KEY = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL";
    private static final String REQUEST_JSON = "androidx.credentials.BUNDLE_KEY_REQUEST_JSON";
    private static final List<Passkey> passkeys = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    /** A device that holds no passkeys yet. */
    public static void install() {
        synchronized (passkeys) {
            passkeys.clear();
        }
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class, new CredentialProvider());
    }

    @Override
    public ICancellationSignal executeCreateCredential(CreateCredentialRequest request, ICreateCredentialCallback callback, String packageName) throws RemoteException {
        try {
            JSONObject options = new JSONObject(request.getCredentialData().getString(REQUEST_JSON));
            String rpId = options.getJSONObject("rp").getString("id");
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            byte[] id = new byte[16];
            random.nextBytes(id);
            // excludeCredentials is not read, so one user can get a second passkey for the same
            // relying party; a real provider refuses a credential that the request excludes.
            Passkey passkey = new Passkey(id, rpId, options.getJSONObject("user").getString("id"), pair.getPrivate());
            synchronized (passkeys) {
                passkeys.add(passkey);
            }
            ECPublicKey key = (ECPublicKey) pair.getPublic();
            ByteArrayOutputStream cose = new ByteArrayOutputStream();
            cbor(cose, 5, 5);
            cbor(cose, 0, 1); cbor(cose, 0, 2);           // kty: EC2
            cbor(cose, 0, 3); cbor(cose, 1, 6);           // alg: ES256 (-7)
            cbor(cose, 1, 0); cbor(cose, 0, 1);           // crv: P-256
            cbor(cose, 1, 1); bytes(cose, coordinate(key.getW().getAffineX()));
            cbor(cose, 1, 2); bytes(cose, coordinate(key.getW().getAffineY()));
            ByteArrayOutputStream authData = new ByteArrayOutputStream();
            // 0x45 sets user present (0x01), user verified (0x04) and attested data (0x40) without
            // any prompt; a real provider sets the verified bit only after a screen-lock or
            // biometric check.
            authData.write(authenticatorData(rpId, 0x45, 0));
            authData.write(new byte[16]);
            authData.write(id.length >> 8);
            authData.write(id.length);
            authData.write(id);
            authData.write(cose.toByteArray());
            ByteArrayOutputStream attestation = new ByteArrayOutputStream();
            cbor(attestation, 5, 3);
            text(attestation, "fmt"); text(attestation, "none");
            text(attestation, "attStmt"); cbor(attestation, 5, 0);
            text(attestation, "authData"); bytes(attestation, authData.toByteArray());
            JSONObject response = new JSONObject()
                .put("clientDataJSON", b64(clientData("webauthn.create", options.getString("challenge"), packageName)))
                .put("attestationObject", b64(attestation.toByteArray()));
            Bundle data = new Bundle();
            data.putString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON", credential(id, response).toString());
            callback.onResponse(new CreateCredentialResponse(data));
        } catch (Exception e) {
            callback.onError("android.credentials.CreateCredentialException.TYPE_UNKNOWN", e.toString());
        }
        return null;
    }

    @Override
    public ICancellationSignal executeGetCredential(GetCredentialRequest request, IGetCredentialCallback callback, String packageName) throws RemoteException {
        try {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (!option.getType().equals(PUBLIC_KEY)) continue;
                JSONObject options = new JSONObject(option.getCredentialRetrievalData().getString(REQUEST_JSON));
                String rpId = options.optString("rpId");
                Passkey passkey = null;
                synchronized (passkeys) {
                    // allowCredentials is ignored, and the last matching passkey in the list wins;
                    // a real provider offers only the credentials that the list allows.
                    for (Passkey candidate : passkeys) if (candidate.rpId.equals(rpId)) passkey = candidate;
                }
                if (passkey == null) break;
                byte[] authData = authenticatorData(rpId, 0x05, ++passkey.signCount);
                byte[] clientData = clientData("webauthn.get", options.getString("challenge"), packageName);
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(passkey.key);
                signature.update(authData);
                signature.update(MessageDigest.getInstance("SHA-256").digest(clientData));
                JSONObject response = new JSONObject()
                    .put("clientDataJSON", b64(clientData))
                    .put("authenticatorData", b64(authData))
                    .put("signature", b64(signature.sign()))
                    .put("userHandle", passkey.userHandle);
                Bundle data = new Bundle();
                data.putString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", credential(passkey.id, response).toString());
                callback.onResponse(new GetCredentialResponse(new Credential(PUBLIC_KEY, data)));
                return null;
            }
            callback.onError("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No passkey on this device for the request");
        } catch (Exception e) {
            callback.onError("android.credentials.GetCredentialException.TYPE_UNKNOWN", e.toString());
        }
        return null;
    }

    private static JSONObject credential(byte[] id, JSONObject response) throws JSONException {
        return new JSONObject().put("id", b64(id)).put("rawId", b64(id)).put("type", "public-key")
            .put("authenticatorAttachment", "platform").put("response", response);
    }

    /** The client data that the browser side of WebAuthn makes; the challenge in unpadded base64url. */
    private static byte[] clientData(String type, String challenge, String packageName) throws JSONException {
        byte[] raw = Base64.getUrlDecoder().decode(challenge.replaceAll("[\\s=]", ""));
        // The origin is built from the package name; on a device it is android:apk-key-hash:
        // followed by the base64url SHA-256 of the app's signing certificate.
        return new JSONObject().put("type", type).put("challenge", b64(raw))
            .put("origin", "android:apk-key-hash:" + packageName).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] authenticatorData(String rpId, int flags, int signCount) throws Exception {
        return ByteBuffer.allocate(37).put(MessageDigest.getInstance("SHA-256").digest(rpId.getBytes(StandardCharsets.UTF_8)))
            .put((byte) flags).putInt(signCount).array();
    }

    private static byte[] coordinate(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] fixed = new byte[32];
        int length = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - length, fixed, 32 - length, length);
        return fixed;
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** A CBOR item head: major type and argument (short forms up to 65535). */
    private static void cbor(ByteArrayOutputStream out, int major, int value) {
        if (value < 24) {
            out.write(major << 5 | value);
        } else if (value < 256) {
            out.write(major << 5 | 24);
            out.write(value);
        } else {
            out.write(major << 5 | 25);
            out.write(value >> 8);
            out.write(value);
        }
    }

    private static void bytes(ByteArrayOutputStream out, byte[] data) {
        cbor(out, 2, data.length);
        out.write(data, 0, data.length);
    }

    private static void text(ByteArrayOutputStream out, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        cbor(out, 3, data.length);
        out.write(data, 0, data.length);
    }

    private static final class Passkey {
        final byte[] id;
        final String rpId;
        final String userHandle;
        final PrivateKey key;
        int signCount;

        Passkey(byte[] id, String rpId, String userHandle, PrivateKey key) {
            this.id = id;
            this.rpId = rpId;
            this.userHandle = userHandle;
            this.key = key;
        }
    }
}
