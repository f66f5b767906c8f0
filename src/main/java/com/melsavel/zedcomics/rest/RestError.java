/*
 * Holds a REST error that Gson decodes from the JSON fields "statusCode" and "message", and
 * resolves the text to show. When the server sends no message, the nested enum maps the status
 * code to a fixed text, and unknown codes fall back to a localized generic string.
 */
package com.melsavel.zedcomics.rest;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.R;

import java.io.Serializable;

public class RestError implements Serializable{

    // Fields
    @Expose
    @SerializedName("statusCode")
    private int messageId;

    @Expose
    @SerializedName("message")
    private String message;

    // Methods
    public int getStatusCode() {
        return messageId;
    }

    /**
     * A non-empty server message always wins. For a null or empty one, the code decides:
     * statusCode 404 with no message yields the NOT_FOUND text.
     */
    public String getMessage(Context context) {
        if (message == null || message.isEmpty()) {
            return RestErrorMessage.messageByCode(context, messageId);

        } else {
            return message;
        }
    }

    public void setMessage(String string){
        this.message = string;
    }

    // Enum for error messages
    public enum RestErrorMessage {

        // Constants
        NOT_FOUND(404, "Não encontrado"),
        INVALID_LOGIN(99, "Login e/ou senha inválido(s)");

        // Fields
        private int messageId;
        private String message;

        // Constructor
        RestErrorMessage(int messageId, String message) {
            this.messageId = messageId;
            this.message = message;
        }

        // Methods
        public static String messageByCode(Context context, int messageId) {
            // The scan is linear over the constants and returns the first matching code. An
            // unmatched code such as 500 reaches the generic_error resource, which is the only
            // path that uses the context.
            for (RestErrorMessage type : RestErrorMessage.values()) {
                if (type.messageId == messageId) {
                    return type.message;
                }
            }
            return context.getString(R.string.generic_error);
        }

        public int getMessageId() {
            return messageId;
        }
    }
}
