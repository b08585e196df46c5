/*
 * Lists family relationships, each paired with a readable label that can differ from the constant
 * name, for example BROTHERINLAW maps to "Brother in Law".
 */
package com.melmelor.models

enum class RELATIONTYPE(val value: String) {
    GREATGRANDFATHER("Great Grandfather"),
    GREATGRANDMOTHER("Great Grandmother"),
    GREATUNCLE("Great Uncle"),
    GRANDFATHER("Grandfather"),
    GRANDMOTHER("Grandmother"),
    GREATAUNT("Great Aunt"),
    AUNT("Aunt"),
    FATHER("Father"),
    MOTHER("Mother"),
    UNCLE("Uncle"),
    SISTER("Sister"),
    BROTHERINLAW("Brother in Law"),
    BROTHER("Brother"),
    SISTERINLAW("Sister in Law"),
    HUSBAND("Husband"),
    WIFE("Wife"),
    COUSINSWIFE("Cousins Wife"),
    COUSIN("Cousin"),
    COUSINSHUSBAND("Cousin Husband"),
    NEPHEW("Nephew"),
    NIECE("Niece"),
    SON("Son"),
    DAUGHTERINLAW("Daughter in Law"),
    DAUGHTER("Daughter"),
    SONINLAW("Son in Law"),
    GRANDSON("Grandson"),
    GRANDDAUGHTER("Granddaughter"),
    /**
     * Catch-all for any relation not listed above.
     */
    OTHER("Other")
}
