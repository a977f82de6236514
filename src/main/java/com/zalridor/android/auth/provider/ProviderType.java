package com.zalridor.android.auth.provider;

/**
 * Describes the ID for callbacks and logic which are higher-level and dependent on the auth
 * provider being used.
 */
public enum ProviderType {

    /**
     * Codes equal declaration order, which AuthCredentials.getProviderType relies on. Keep them
     * aligned when adding or reordering constants.
     */
    EMAIL(0),
    FACEBOOK(1),
    VK(2),
    GOOGLE(3);

    private int code;

    ProviderType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // A constant without a case here makes toString() throw.
        switch (this) {
            case EMAIL:
                return "Email";
            case FACEBOOK:
                return "Facebook";
            case GOOGLE:
                return "Google";
            case VK:
                return "ВКонтакте";
        }
        throw new IllegalArgumentException();
    }
}
