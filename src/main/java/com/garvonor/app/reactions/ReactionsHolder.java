/*
 * A class with no members in the reactions package.
 */
package com.garvonor.app.reactions;

class ReactionsHolder {
}
