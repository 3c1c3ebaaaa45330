package app.consent.model


internal fun List<Service>.distinctNames(): List<String> = map { it.name }.distinct()

// Services in updates replace those with the same id; order of first appearance is kept.
internal fun List<Service>.mergeServices(
    updates: List<Service>
): List<Service> {
    // For duplicate ids within this list, the last service wins.
    val mapByIds = associateBy { it.id }.toMutableMap()

    // Ids not already present are appended at the end.
    updates.forEach { mapByIds[it.id] = it }

    return mapByIds.values.toList()
}
