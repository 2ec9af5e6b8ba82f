/*
 * A holder class with no fields and an empty constructor.
 */
package com.garvonor.app.posts;

class EmptyHolder {
    EmptyHolder() {
    }
}
