/*
 * Constants naming the inputs an account-unlock check can involve: passcode, whole or split birth
 * date, card, phone, tracking, employee, reference, zip and user-name values, plus failed-count
 * and default entries.
 */
package com.lanvovik.portal.enums;

public enum UnlockValidation {

    UnlockValidation_Passcode,
    UnlockValidation_DOB,
    UnlockValidation_dobMonth,
    UnlockValidation_dobDay,
    UnlockValidation_dobYear,
    UnlockValidation_last4SSN,
    UnlockValidation_cv2,
    UnlockValidation_last4HomePhone,
    UnlockValidation_last4MobilePhone,
    UnlockValidation_trackingNo,
    UnlockValidation_employeeId,
    UnlockValidation_referenceNo,
    UnlockValidation_groupOPasscode,
    UnlockValidation_card_id,
    UnlockValidation_zip_code,
    UnlockValidation_username,
    UnlockValidation_failed_count,
    UnlockValidation_default_type
}
