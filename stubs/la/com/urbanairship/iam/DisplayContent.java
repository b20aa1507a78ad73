// Stand-in for the Urban Airship SDK (com.urbanairship.iam.DisplayContent): what an in-app message shows.
package com.urbanairship.iam;

public interface DisplayContent {
}
