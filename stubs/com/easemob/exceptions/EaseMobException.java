// Stand-in for the easemob chat SDK's checked error (not logged in, no such group).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
